/*
 * Gson model for the user object under graphql. It holds names, two profile picture URLs and the
 * related-profiles block. Each string getter turns a missing value into an empty string and caches
 * it in the field. getEdgeRelatedProfiles has no default and can return null, so code walking down
 * to the edges must check it first.
 */
package free.download.allvideodownloader.privatebrowser.parse.instdp;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DpUser {
    @SerializedName("edge_related_profiles")
    private DpRelatedProfiles edgeRelatedProfiles;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("profile_pic_url")
    private String profilePicUrl;
    @SerializedName("profile_pic_url_hd")
    private String profilePicUrlHd;
    @SerializedName("username")
    private String username;

    public DpRelatedProfiles getEdgeRelatedProfiles() {
        return edgeRelatedProfiles;
    }

    public String getFullName() {
        if (fullName == null) fullName = "";
        return fullName;
    }

    public String getProfilePicUrl() {
        if (profilePicUrl == null) profilePicUrl = "";
        return profilePicUrl;
    }

    public String getProfilePicUrlHd() {
        // The HD URL is defaulted on its own, so an empty result here says nothing about
        // getProfilePicUrl.
        if (profilePicUrlHd == null) profilePicUrlHd = "";
        return profilePicUrlHd;
    }

    public String getUsername() {
        if (username == null) username = "";
        return username;
    }
}
