/*
 * Pairs a title string with a favicon Bitmap. The constructor sets both, and the fields stay
 * public and directly writable.
 */
package free.download.allvideodownloader.privatebrowser.model;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

@Keep
public class DataTabList {
    public Bitmap tabFavicon;
    public String tabTitle = "";

    public DataTabList(String tabTitle, Bitmap tabFavicon) {
        this.tabTitle = tabTitle;
        this.tabFavicon = tabFavicon;
    }

    public Bitmap getTabFavicon() {
        return this.tabFavicon;
    }

    public String getTabTitle() {
        return this.tabTitle;
    }
}
