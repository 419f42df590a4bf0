package free.download.allvideodownloader.privatebrowser.listener;

/**
 * Result of Utils.MoveToDownloads: status 1 means the file was saved at path, 0 that there was
 * nothing to save; position is the value the caller passed in.
 */
public interface MoveListener {
    /**
     * position comes back unchanged, so the caller can match each result.
     */
    void onMoved(int status, int position, String path);
}
