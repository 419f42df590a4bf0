/*
 * Serializable Gson model for one media node. It exposes image and video fields through plain
 * getters and setters, with no null defaulting, so a missing string or list key stays null.
 */
package free.download.allvideodownloader.privatebrowser.parse.parsinsextra;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class ParInstNds implements Serializable {
    /**
     * List of ParInstDisplay entries; it is null, not an empty list, when the key is absent.
     */
    @SerializedName("display_resources")
    private List<ParInstDisplay> display_resources;
    @SerializedName("display_url")
    private String display_url;
    /**
     * Because this is a primitive, a missing "is_video" key leaves it false rather than null.
     */
    @SerializedName("is_video")
    private boolean is_video;
    @SerializedName("video_url")
    private String video_url;

    public List<ParInstDisplay> getDisplay_resources() {
        return display_resources;
    }

    public String getDisplay_url() {
        return display_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public boolean isIs_video() {
        return is_video;
    }

    public void setDisplay_resources(List<ParInstDisplay> display_resources) {
        this.display_resources = display_resources;
    }

    public void setDisplay_url(String display_url) {
        this.display_url = display_url;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
