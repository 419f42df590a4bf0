/*
 * Serializable holder for one related profile with an id, full name, picture URL and username. The
 * name and URL pass through Utils helpers once, at construction, so the getters return those
 * processed values rather than the raw input.
 */
package free.download.allvideodownloader.privatebrowser.model;

import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.Serializable;

public class RelatedDataModel implements Serializable {
    private String fullName;
    private String id;
    private String profilePicUrl;
    private String username;

    /**
     * The argument order is id, fullName, profilePicUrl, username, and all four are Strings. A
     * swapped call still compiles, so the order must be checked by hand.
     */
    public RelatedDataModel(String id, String fullName, String profilePicUrl, String username) {
        this.id = id;
        this.fullName = Utils.VerifyTitle(fullName);
        this.profilePicUrl = Utils.fixVidORImgUrl(profilePicUrl);
        this.username = username;
    }

    public String getFullName() {
        return this.fullName;
    }

    public String getId() {
        return this.id;
    }

    public String getProfilePicUrl() {
        return this.profilePicUrl;
    }

    public String getUsername() {
        return this.username;
    }
}
