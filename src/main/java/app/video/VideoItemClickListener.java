/*
 * Forwards a click on a video row to the adapter's optional item-click listener, passing the row's
 * position and an action code: 0 when kind is 0, and 1 for any other kind. One instance is built
 * for each view and kind, holding the adapter and the view holder it reports for.
 */
package app.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.VideoFilesAdapterIndirect;

public final class VideoItemClickListener implements View.OnClickListener {
    public final VideoFilesAdapterIndirect adapter;
    public final RecyclerView.ViewHolder holder;
    public final int kind;

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            VideoFilesAdapterIndirect videoFilesAdapterIndirect = this.adapter;
            RecyclerView.ViewHolder viewHolder = this.holder;
            VideoFilesAdapterIndirect.OnItemClickListener onItemClickListener = videoFilesAdapterIndirect.itemClickListener;
            if (onItemClickListener != null) {
                // getAdapterPosition is read at click time, so it reflects moves since binding.
                // RecyclerView returns NO_POSITION (-1) if the holder is being removed, and that
                // value is passed on as is.
                onItemClickListener.onItemClick(viewHolder.getAdapterPosition(), 0);
            }
        } else {
            VideoFilesAdapterIndirect videoFilesAdapterIndirect2 = this.adapter;
            RecyclerView.ViewHolder viewHolder2 = this.holder;
            videoFilesAdapterIndirect2.folderName.equals("private");
            VideoFilesAdapterIndirect.OnItemClickListener onItemClickListener2 = videoFilesAdapterIndirect2.itemClickListener;
            if (onItemClickListener2 != null) {
                onItemClickListener2.onItemClick(viewHolder2.getAdapterPosition(), 1);
            }
        }
    }

    public VideoItemClickListener(VideoFilesAdapterIndirect videoFilesAdapterIndirect, RecyclerView.ViewHolder viewHolder, int kind) {
        this.kind = kind;
        this.adapter = videoFilesAdapterIndirect;
        this.holder = viewHolder;
    }
}
