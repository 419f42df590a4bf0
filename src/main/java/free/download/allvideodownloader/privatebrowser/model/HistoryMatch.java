package free.download.allvideodownloader.privatebrowser.model;

import androidx.annotation.Keep;

/**
 * Pairs an id with a url. The public fields and the getters give the same values.
 */
@Keep
public class HistoryMatch {
    public String foundURL;
    public int foundId;

    /**
     * Takes foundId first, which is the reverse of the field order. Swapping the arguments will
     * not compile because their types differ.
     */
    public HistoryMatch(int foundId, String foundURL) {
        this.foundURL = foundURL;
        this.foundId = foundId;
    }

    public String getFoundURL() {
        return this.foundURL;
    }

    public int getFoundId() {
        return this.foundId;
    }
}
