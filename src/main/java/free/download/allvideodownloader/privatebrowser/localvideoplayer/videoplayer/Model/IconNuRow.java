/*
 * Mutable pair of an int kept in imageView and a title string. The constructor sets both, and each
 * getter and setter pair then reads or replaces one value without touching the other.
 */
package free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.Model;

import androidx.annotation.Keep;

@Keep
public class IconNuRow {
    private int imageView;
    private String iconTitle;

    public IconNuRow(int imageView, String iconTitle) {
        this.imageView = imageView;
        this.iconTitle = iconTitle;
    }

    public String getIconTitle() {
        return this.iconTitle;
    }

    public int getImageView() {
        return this.imageView;
    }

    public void setIconTitle(String iconTitle) {
        this.iconTitle = iconTitle;
    }

    public void setImageView(int imageView) {
        this.imageView = imageView;
    }
}
