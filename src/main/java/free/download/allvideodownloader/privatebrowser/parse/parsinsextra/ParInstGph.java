package free.download.allvideodownloader.privatebrowser.parse.parsinsextra;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "graphql" block. ParInstUser does not implement Serializable, so serializing an instance
 * with a non-null user throws.
 */
@Keep
public class ParInstGph implements Serializable {

    @SerializedName("shortcode_media")
    private ParInstMedia shortcode_media;
    @SerializedName("user")
    public ParInstUser user;

    public ParInstMedia getShortcode_media() {
        return shortcode_media;
    }

    public ParInstUser getUser() {
        return user;
    }

    public void setShortcode_media(ParInstMedia shortcode_media) {
        this.shortcode_media = shortcode_media;
    }
}
