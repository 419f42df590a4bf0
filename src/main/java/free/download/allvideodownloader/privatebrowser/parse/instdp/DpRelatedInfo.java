/*
 * Gson model for one related-profile node. Each getter replaces a missing JSON value with a
 * default and stores it back into the field, so later calls skip the check and never return null.
 */
package free.download.allvideodownloader.privatebrowser.parse.instdp;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DpRelatedInfo {

    @SerializedName("full_name")
    private String fullName;
    @SerializedName("id")
    private String id;
    @SerializedName("profile_pic_url")
    private String profilePicUrl;
    @SerializedName("username")
    private String username;

    public String getFullName() {
        if (fullName == null) fullName = "";
        return fullName;
    }

    public String getId() {
        // A missing id becomes the string "0" rather than an empty string, unlike the other three
        // getters.
        if (id == null) id = "0";
        return id;
    }

    public String getProfilePicUrl() {
        if (profilePicUrl == null) profilePicUrl = "";
        return profilePicUrl;
    }

    public String getUsername() {
        if (username == null) username = "";
        return username;
    }
}
