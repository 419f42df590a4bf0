/*
 * Serializable Gson wrapper around one "node" of type ParInstNds, with a getter and setter. The
 * node stays null when the JSON omits it.
 */
package free.download.allvideodownloader.privatebrowser.parse.parsinsextra;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class ParInstEge implements Serializable {

    @SerializedName("node")
    private ParInstNds node;

    public ParInstNds getNode() {
        return node;
    }

    public void setNode(ParInstNds node) {
        this.node = node;
    }
}
