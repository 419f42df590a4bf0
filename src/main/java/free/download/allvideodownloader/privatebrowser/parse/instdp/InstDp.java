/*
 * Gson root model whose graphql block leads to DpUser. getShowSuggestedProfiles maps a missing
 * flag to false and caches it, while getGraphql and getLoggingPageId may return null.
 */
package free.download.allvideodownloader.privatebrowser.parse.instdp;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class InstDp {
    @SerializedName("graphql")
    private DpGraphq graphql;
    @SerializedName("logging_page_id")
    private String loggingPageId;
    @SerializedName("show_suggested_profiles")
    private Boolean showSuggestedProfiles;

    public DpGraphq getGraphql() {
        return graphql;
    }

    public String getLoggingPageId() {
        return loggingPageId;
    }

    public Boolean getShowSuggestedProfiles() {
        if (showSuggestedProfiles == null) showSuggestedProfiles = false;
        return showSuggestedProfiles;
    }
}
