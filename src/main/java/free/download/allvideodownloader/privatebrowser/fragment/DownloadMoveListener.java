/*
 * Reacts to a finished download being moved. On status 1 it records a changed path on the
 * DownloadInfo and in the fragment's movedFilePaths, and asks the media scanner to index the file.
 * It then offers playback and, on the in-progress list, removes the row once. Status 0 only logs
 * an empty-completion event, and any other status does nothing. The isRemoved array is shared with
 * the bind that started the move, so both sides see the same flag.
 */
package free.download.allvideodownloader.privatebrowser.fragment;

import android.media.MediaScannerConnection;

import app.color.RemoveItemRunnable;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.listener.MoveListener;

import java.io.File;

/**
 * Result of moving a finished download into Downloads, for the row that showed it.
 */
public class DownloadMoveListener implements MoveListener {
    public final FragmentProgress.DownloadViewHolder holder;
    public final DownloadInfo info;
    // Shared with the bind that started the move, so the row is removed only once.
    public final boolean[] isRemoved;

    public DownloadMoveListener(FragmentProgress.DownloadViewHolder holder, DownloadInfo info, boolean[] isRemoved) {
        this.holder = holder;
        this.info = info;
        this.isRemoved = isRemoved;
    }

    @Override
    public void onMoved(int moveStatus, int position, String path) {
        FragmentProgress fragment = holder.fragment;

        if (moveStatus == 1) {

            // An empty path means no destination is known, so the stored path and tag are left as
            // they were.
            if (!path.isEmpty()) {
                // Only a real change of location is recorded, and a null stored path also skips
                // it. When it is recorded, the tag is cleared and the task id is mapped to the new
                // path.
                if (info.getFilePath() != null && !info.getFilePath().equals(path)) {
                    info.updateFilePath(path);
                    info.updateFileTag("");
                    fragment.movedFilePaths.put(info.getId(), path);
                }

            }

            // Set on every success, even when the path is empty, before the play dialog is shown.
            fragment.selectedInfo = info;

            try {
                if (!path.isEmpty()) {
                    File file = new File(path);

                    if (file.exists()) {
                        String[] paths = {file.toString()};
                        String[] names = {file.getName()};
                        // Scanning lets the media store pick up the moved file. No completion
                        // callback is passed, so nothing waits for it.
                        MediaScannerConnection.scanFile(Vidapp.getInstance(), paths, names, null);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            fragment.showVideoPlayDialog(path);

            // Only the in-progress list ("progess", matched ignoring case) drops the row. The flag
            // is checked and set before posting, so a repeat report for the same bind posts no
            // second removal.
            if (fragment.type.equalsIgnoreCase("progess")) {
                if (!isRemoved[0]) {
                    isRemoved[0] = true;
                    // The runnable reaches the fragment through this listener's holder.
                    fragment.recyclerView.post(new RemoveItemRunnable(this, position));
                }
            }

            AnalyticsUtil.setBasicEvent("download_complete");
        } else if (moveStatus == 0) {
            AnalyticsUtil.setBasicEvent("download_complete_with_empty");
        }
    }
}
