/*
 * Gson model for one element of an "edges" array, wrapping a single related-profile node.
 */
package free.download.allvideodownloader.privatebrowser.parse.instdp;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DpEdge {

    @SerializedName("node")
    private DpRelatedInfo node;

    public DpRelatedInfo getNode() {
        return node;
    }
}
