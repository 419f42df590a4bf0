/*
 * Gson target for a response carrying a links_list array of LinksList entries, each describing one
 * media link. Raw JSON values sit in the fields. The getters for the URL, image and title pass
 * them through Utils helpers on every read, and the title is also processed on write. The no-arg
 * constructor sets defaults, so keys absent from the JSON keep those defaults instead of becoming
 * null.
 */
package free.download.allvideodownloader.privatebrowser.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.List;

@Keep
public class NVideoModel {
    /**
     * Null when links_list is missing from the response. Callers must check it before iterating.
     */
    @SerializedName("links_list")
    private List<LinksList> linksLists = null;

    @Keep
    public static class LinksList {
        @SerializedName("n_link_width")
        private Integer n_link_width;
        @SerializedName("n_link_height")
        private Integer n_link_height;
        @SerializedName("n_link_extension")
        private String n_link_extension;
        @SerializedName("n_link_format")
        private String n_link_format;
        @SerializedName("n_link_image")
        private String n_link_image;
        /**
         * Primitive long, so an absent key yields 0 rather than null.
         */
        @SerializedName("n_link_size")
        private long n_link_size;
        @SerializedName("n_link_title")
        private String n_link_title;
        @SerializedName("n_link_url")
        private String n_link_url;
        @SerializedName("n_headers")
        private String nHeaders;
        @SerializedName("n_cookie")
        private String n_cookie;
        /**
         * Primitive boolean, so JSON must give true or false. A missing key leaves the constructor
         * default of false.
         */
        @SerializedName("is_local_video")
        private boolean is_local_video;
        @SerializedName("local_size")
        private String local_size;
        @SerializedName("local_quality")
        private String local_quality;
        @SerializedName("size_state")
        private String size_state;
        @SerializedName("is_carousel")
        private Integer is_carousel;
        @SerializedName("is_selected")
        private boolean is_selected;

        /**
         * Gson runs this constructor first and then overwrites only the keys present. A response
         * with no n_link_width reads back as 0, and one without local_size reads back as "".
         * Fields not set here, such as n_link_url, n_link_title and n_link_extension, still
         * default to null.
         */
        public LinksList() {
            Integer zero = 0;
            this.n_link_width = zero;
            this.n_link_height = zero;
            this.is_local_video = false;
            this.local_size = "";
            this.local_quality = "";
            this.size_state = "";
            this.is_carousel = zero;
            this.is_selected = false;
        }

        public Integer getIs_carousel() {
            return this.is_carousel;
        }

        public boolean isIs_local_video() {
            return this.is_local_video;
        }

        public boolean isIs_selected() {
            return this.is_selected;
        }

        public String getLocal_quality() {
            return this.local_quality;
        }

        public String getLocal_size() {
            return this.local_size;
        }

        public String getN_link_extension() {
            return this.n_link_extension;
        }

        public String getN_link_format() {
            return this.n_link_format;
        }

        /**
         * Utils.normLink is applied on each read, and its result is not stored back. The field
         * keeps whatever was parsed or set.
         */
        public String getN_link_image() {
            return Utils.normLink(this.n_link_image);
        }

        /**
         * The setter also runs VerifyTitle, so a title set through setN_link_title goes through it
         * twice, once on write and again on read.
         */
        public String getN_link_title() {
            return Utils.VerifyTitle(this.n_link_title);
        }

        public String getN_link_url() {
            return Utils.normLink(this.n_link_url);
        }

        public String getSize_state() {
            return this.size_state;
        }

        /**
         * Replaces a null value with "" and stores that. From the first call on, the getter never
         * returns null, and the field itself is changed.
         */
        public String getnHeaders() {
            if (this.nHeaders == null) {
                this.nHeaders = "";
            }
            return this.nHeaders;
        }

        public void setIs_carousel(Integer isCarousel) {
            this.is_carousel = isCarousel;
        }

        public void setIs_local_video(boolean isLocalVideo) {
            this.is_local_video = isLocalVideo;
        }

        public void setIs_selected(boolean isSelected) {
            this.is_selected = isSelected;
        }

        public void setLocal_quality(String localQuality) {
            this.local_quality = localQuality;
        }

        public void setLocal_size(String localSize) {
            this.local_size = localSize;
        }

        /**
         * Despite its name, this setter and its getter read and write n_link_width.
         */
        public void setN_libk_width(Integer width) {
            this.n_link_width = width;
        }

        public Integer getN_libk_width() {
            return this.n_link_width;
        }

        public void setN_link_extension(String extension) {
            this.n_link_extension = extension;
        }

        public void setN_link_format(String format) {
            this.n_link_format = format;
        }

        public void setN_link_height(Integer height) {
            this.n_link_height = height;
        }

        public Integer getN_link_height() {
            return this.n_link_height;
        }

        public void setN_link_image(String image) {
            this.n_link_image = image;
        }

        public void setN_link_title(String title) {
            this.n_link_title = Utils.VerifyTitle(title);
        }

        /**
         * Stores the URL unchanged. Normalization happens only in getN_link_url.
         */
        public void setN_link_url(String url) {
            this.n_link_url = url;
        }

        public void setSize_state(String sizeState) {
            this.size_state = sizeState;
        }

        public void setnHeaders(String headers) {
            this.nHeaders = headers;
        }
    }

    public List<LinksList> getLinksLists() {
        return this.linksLists;
    }
}
