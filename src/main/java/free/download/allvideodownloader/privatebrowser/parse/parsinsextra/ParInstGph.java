package free.download.allvideodownloader.privatebrowser.parse.parsinsextra;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "graphql" block. ParInstUser does not implement Serializable, so serializing an instance
 * with a non-null insUsr throws.
 */
@Keep
public class ParInstGph implements Serializable {

    @SerializedName("shortcode_media")
    private ParInstMedia shortcode_media;
    @SerializedName("user")
    public ParInstUser insUsr;

    public ParInstMedia getShortcode_media() {
        return shortcode_media;
    }

    /**
     * Returns the "user" object, not a media object, despite the method name.
     */
    public ParInstUser getUser_media() {
        return insUsr;
    }

    public void setShortcode_media(ParInstMedia shortcode_media) {
        this.shortcode_media = shortcode_media;
    }
}
