package free.download.allvideodownloader.privatebrowser.model;

import androidx.annotation.Keep;

@Keep
public class HModel {
    public String foundURL;
    public int isFound;

    /**
     * Takes isFound first, which is the reverse of the field order. Swapping the arguments will
     * not compile because their types differ.
     */
    public HModel(int isFound, String foundURL) {
        this.foundURL = foundURL;
        this.isFound = isFound;
    }

    public String getFoundURL() {
        return this.foundURL;
    }

    public int getIsFound() {
        return this.isFound;
    }
}
