/*
 * Serializable Gson root model holding the "graphql" block as a ParInstGph. getGraphql returns
 * null when the JSON has no such key.
 */
package free.download.allvideodownloader.privatebrowser.parse.parsinsextra;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class ParInstHome implements Serializable {

    @SerializedName("graphql")
    private ParInstGph graphql;

    public ParInstGph getGraphql() {
        return graphql;
    }

    public void setGraphql(ParInstGph graphql) {
        this.graphql = graphql;
    }
}
