/*
 * Callback taking playback progress as an integer percent.
 */
package free.download.allvideodownloader.privatebrowser.utils;

public interface PlayerProgressListener {
    void onchange(int percent);
}
