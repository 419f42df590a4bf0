package free.download.allvideodownloader.privatebrowser.fragment;

import android.media.MediaMetadataRetriever;

import androidx.recyclerview.widget.RecyclerView;

import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

/**
 * Background reader of a finished download's length for its row; the text is set on the row's
 * own thread (ShowLengthRunnable).
 */
public final class DownloadLengthReader implements Runnable {
    public final FragmentProgress.AdapterProgressList adapter;
    public final DownloadInfo info;
    public final RecyclerView.ViewHolder holder;

    public DownloadLengthReader(FragmentProgress.AdapterProgressList adapter, DownloadInfo info, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(info.getFilePath());
            // With no duration this is null. Long.parseLong(null) then throws
            // NumberFormatException, which the catch below handles.
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            // Same form as the other length labels: mm:ss, or hh:mm:ss from one hour on.
            String text = Utils.convertMillieToHMmSs(Long.parseLong(time));
            // This runs on a worker thread, so the text reaches the view through View.post. For
            // example, 3725000 ms is 1 h 2 m 5 s.
            holder.itemView.post(new ShowLengthRunnable(adapter, holder, text));
        } catch (Exception e) {
            // Not a media file, or no duration: the length stays hidden.
            e.printStackTrace();
        }
    }
}
