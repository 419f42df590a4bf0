/*
 * Plain holder for one media file. The constructor takes all seven values as strings in a fixed
 * order, and the getters return them unchanged; id and dateAdded have no getter and are read as
 * public fields.
 */
package free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer;

/**
 * One MediaStore row as the lists read it; size (bytes) and duration (ms) stay the strings the
 * cursor gave.
 */
public class MediaFilesCharacter {
    public String id;
    public String title;
    public String displayName;
    /**
     * AdepterMusic parses this with Long.parseLong, and a value that is not a number is left out
     * of the row.
     */
    public String size;
    public String duration;
    public String path;
    public String dateAdded;

    public MediaFilesCharacter(String id, String title, String displayName, String size, String duration, String path, String dateAdded) {
        this.id = id;
        this.title = title;
        this.displayName = displayName;
        this.size = size;
        this.duration = duration;
        this.path = path;
        this.dateAdded = dateAdded;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getSize() {
        return this.size;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getPath() {
        return this.path;
    }
}
