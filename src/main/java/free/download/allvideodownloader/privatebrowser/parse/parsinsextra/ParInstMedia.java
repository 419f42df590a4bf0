/*
 * Gson target for one post's media block. Each field is filled from the JSON key named in its
 * SerializedName; a missing key leaves the field null, or false for is_video. The getters return
 * the fields as stored, without defaults or copies.
 */
package free.download.allvideodownloader.privatebrowser.parse.parsinsextra;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The "shortcode_media" block: a single post, or a carousel when edge_sidecar_to_children is set.
 */
@Keep
public class ParInstMedia implements Serializable {
    /**
     * Null when the key is absent, otherwise the entries in the order the JSON lists them.
     */
    @SerializedName("display_resources")
    private List<ParInstDisplay> display_resources;
    @SerializedName("edge_sidecar_to_children")
    private ParInstChild edge_sidecar_to_children;
    @SerializedName("is_video")
    private boolean is_video;
    @SerializedName("video_url")
    private String video_url;
    @SerializedName("thumbnail_src")
    private String thumbnail_src;
    @SerializedName("title")
    private String title;

    public List<ParInstDisplay> getDisplay_resources() {
        return display_resources;
    }

    public ParInstChild getEdge_sidecar_to_children() {
        return edge_sidecar_to_children;
    }

    public boolean isIs_video() {
        return is_video;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getThumbnail_src() {
        return thumbnail_src;
    }

    public String getTitle() {
        return title;
    }
}
