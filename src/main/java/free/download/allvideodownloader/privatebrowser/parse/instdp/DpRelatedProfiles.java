/*
 * Gson model for the "edge_related_profiles" object; getEdges returns null when the JSON has no
 * "edges" array, unlike the defaulted string getters elsewhere.
 */
package free.download.allvideodownloader.privatebrowser.parse.instdp;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class DpRelatedProfiles {

    @SerializedName("edges")
    private List<DpEdge> edges = null;

    public List<DpEdge> getEdges() {
        return edges;
    }
}
