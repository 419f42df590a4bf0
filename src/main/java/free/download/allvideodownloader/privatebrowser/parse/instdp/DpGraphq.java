/*
 * Gson model for the "graphql" object of InstDp; it carries only the nested DpUser.
 */
package free.download.allvideodownloader.privatebrowser.parse.instdp;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DpGraphq {
    @SerializedName("user")
    private DpUser user;

    public DpUser getUser() {
        return user;
    }
}
