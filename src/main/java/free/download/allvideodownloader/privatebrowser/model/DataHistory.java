package free.download.allvideodownloader.privatebrowser.model;

import androidx.annotation.Keep;

/**
 * One row of AppLocalDB's u_history table as ShowHistoryList returns it (id aliased to _id).
 */
@Keep
public class DataHistory {
    public int _id;
    public String title;
    public String url;
    /**
     * visitedtime has no getter and is read only through the field.
     */
    public long visitedtime;
    public byte[] image;

    /**
     * Unlike DataBookMark there are no setters, though the public fields can still be assigned
     * directly.
     */
    public DataHistory(int _id, String title, String url, long visitedtime, byte[] image) {
        this._id = _id;
        this.title = title;
        this.url = url;
        this.visitedtime = visitedtime;
        this.image = image;
    }

    public int get_id() {
        return this._id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * The PNG screenshot stored with the row, or null when none was saved.
     */
    public byte[] getImageBytes() {
        return this.image;
    }
}
