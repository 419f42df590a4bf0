package free.download.allvideodownloader.privatebrowser.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the savefeedback endpoint: code 1 means accepted, msg is shown to the user either way.
 */
@Keep
public class FeedbackModel {
    /**
     * Gson fills these by the JSON names. A missing code reads as 0, which is not accepted.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;

    public int getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }
}
