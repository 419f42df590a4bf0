/*
 * Process-wide static storage for two lists of status entries, one for images and one for videos.
 * Each getter creates an empty list on first use, so it never returns null.
 */
package free.download.allvideodownloader.privatebrowser.model;

import java.util.ArrayList;

public class DataHolder {
    public static ArrayList<AutoWAStatusPojo> imageList;
    public static ArrayList<AutoWAStatusPojo> videoList;

    public static ArrayList<AutoWAStatusPojo> getIMGArrayList() {
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        return imageList;
    }

    public static ArrayList<AutoWAStatusPojo> getVIDArrayList() {
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        return videoList;
    }

    /**
     * Passing null is allowed. The next getIMGArrayList call then replaces it with a fresh empty
     * list.
     */
    public static void setIMGArrayList(ArrayList<AutoWAStatusPojo> list) {
        imageList = list;
    }

    public static void setVIDArrayList(ArrayList<AutoWAStatusPojo> list) {
        videoList = list;
    }
}
