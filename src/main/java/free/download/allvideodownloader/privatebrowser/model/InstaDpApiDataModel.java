/*
 * Gson target for a response whose top-level dpinfo_list object holds a name, two picture URLs, a
 * username and a list of related entries. Parsing builds one DpinfoList, which owns a List of
 * Related objects. Every nested type is Serializable, so the whole tree can go through Java
 * serialization together. Any missing key leaves the matching field null.
 */
package free.download.allvideodownloader.privatebrowser.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InstaDpApiDataModel implements Serializable {
    /**
     * Null when the response has no dpinfo_list key. Callers must check getDpinfoList before
     * reading its fields.
     */
    @SerializedName("dpinfo_list")
    private DpinfoList dpinfoList;

    /**
     * Serializable like the outer type, so a parsed model can be passed on whole. Each field maps
     * to the JSON key named above it.
     */
    public static class DpinfoList implements Serializable {
        @SerializedName("dp_fullname")
        private String dpFullname;
        @SerializedName("dp_profile_pic")
        private String dpProfilePic;
        @SerializedName("dp_profile_pic_hd")
        private String dpProfilePicHd;
        @SerializedName("dp_username")
        private String dpUsername;
        /**
         * Stays null unless the JSON supplies related_list. An empty JSON array yields an empty
         * list instead.
         */
        @SerializedName("related_list")
        private List<Related> relatedList = null;

        /**
         * An explicit no-arg constructor lets Gson instantiate the class normally, so the null
         * initializer on relatedList runs before fields are filled.
         */
        public DpinfoList() {
        }

        public String getDpFullname() {
            return this.dpFullname;
        }

        public String getDpProfilePic() {
            return this.dpProfilePic;
        }

        public String getDpProfilePicHd() {
            return this.dpProfilePicHd;
        }

        public String getDpUsername() {
            return this.dpUsername;
        }

        public List<Related> getRelatedList() {
            return this.relatedList;
        }

        public void setDpFullname(String dpFullname) {
            this.dpFullname = dpFullname;
        }

        public void setDpProfilePic(String dpProfilePic) {
            this.dpProfilePic = dpProfilePic;
        }

        public void setDpProfilePicHd(String dpProfilePicHd) {
            this.dpProfilePicHd = dpProfilePicHd;
        }

        public void setDpUsername(String dpUsername) {
            this.dpUsername = dpUsername;
        }

        public void setRelatedList(List<Related> relatedList) {
            this.relatedList = relatedList;
        }
    }

    /**
     * One related account entry. All four values, including the id, are kept as strings and filled
     * from the related_ keys. It must stay Serializable because DpinfoList holds a List of it.
     */
    public static class Related implements Serializable {
        @SerializedName("related_fullname")
        private String relatedFullname;
        @SerializedName("related_id")
        private String relatedId;
        @SerializedName("related_profile_pic")
        private String relatedProfilePic;
        @SerializedName("related_username")
        private String relatedUsername;

        public Related() {
        }

        public String getRelatedFullname() {
            return this.relatedFullname;
        }

        public String getRelatedId() {
            return this.relatedId;
        }

        public String getRelatedProfilePic() {
            return this.relatedProfilePic;
        }

        public String getRelatedUsername() {
            return this.relatedUsername;
        }

        public void setRelatedFullname(String relatedFullname) {
            this.relatedFullname = relatedFullname;
        }

        public void setRelatedId(String relatedId) {
            this.relatedId = relatedId;
        }

        public void setRelatedProfilePic(String relatedProfilePic) {
            this.relatedProfilePic = relatedProfilePic;
        }

        public void setRelatedUsername(String relatedUsername) {
            this.relatedUsername = relatedUsername;
        }
    }

    /**
     * Returns the nested object directly. Changes made through its setters affect this model.
     */
    public DpinfoList getDpinfoList() {
        return this.dpinfoList;
    }

    public void setDpinfoList(DpinfoList dpinfoList) {
        this.dpinfoList = dpinfoList;
    }
}
