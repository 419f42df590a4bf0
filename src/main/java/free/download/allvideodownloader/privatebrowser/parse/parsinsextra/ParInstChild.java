/*
 * Serializable Gson model for an "edges" list of ParInstEge items. getEdges returns null if the
 * JSON lacks the array, and setEdges replaces the list reference.
 */
package free.download.allvideodownloader.privatebrowser.parse.parsinsextra;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class ParInstChild implements Serializable {

    @SerializedName("edges")
    private List<ParInstEge> edges;

    public List<ParInstEge> getEdges() {
        return edges;
    }

    public void setEdges(List<ParInstEge> edges) {
        this.edges = edges;
    }
}
