package free.download.allvideodownloader.privatebrowser.parse.parsinsextra;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of "display_resources": an image url with its size. A missing size reads as 0.
 */
@Keep
public class ParInstDisplay implements Serializable {
    @SerializedName("src")
    private String src;
    @SerializedName("config_width")
    private int config_width;
    @SerializedName("config_height")
    private int config_height;

    public String getSrc() {
        return src;
    }

    /**
     * A size missing from the JSON reads as 0. An entry without either size reads as 0x0, below
     * every sized one.
     */
    public int getConfig_width() {
        return config_width;
    }

    public int getConfig_height() {
        return config_height;
    }
}
