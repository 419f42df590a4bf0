package free.download.allvideodownloader.privatebrowser.parse.parsinsextra;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Root model whose "graphql" key maps to ParInstGph.
 */
@Keep
public class ParInstHome implements Serializable {

    @SerializedName("graphql")
    private ParInstGph insGraph;

    public ParInstGph getGraphql() {
        return insGraph;
    }

    public void setGraphql(ParInstGph insGraph) {
        this.insGraph = insGraph;
    }
}
