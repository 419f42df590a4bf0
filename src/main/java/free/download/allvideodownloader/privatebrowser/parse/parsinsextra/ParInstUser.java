/*
 * Plain model exposing the public profile_pic_url_hd field through getProfile_url, which returns
 * it unchanged and possibly null.
 */
package free.download.allvideodownloader.privatebrowser.parse.parsinsextra;

import androidx.annotation.Keep;

@Keep
public class ParInstUser {
    public String profile_pic_url_hd;

    public String getProfile_url() {
        return profile_pic_url_hd;
    }
}
