/*
 * Callback through which ad code reports an ad's state as an integer status.
 */
package free.download.allvideodownloader.privatebrowser.custom;

public interface GGIAdListener {
    public void AdStatusListener(int status);
}
