/*
 * Packages a target object and an integer so that one of several UI actions can run later as a
 * Runnable. Each constructor fixes a type code alongside the target, and run switches on that code
 * to cast the target back and act on it. Codes 2 and 4 notify an adapter of a removed position, 3
 * opens StatusForWaWabActivity, 5 and 6 remove a download through
 * FragmentProgress.removeDownloadAt, and 7 opens a viewer for a status item.
 */
package app.color;

import android.content.Intent;

import free.download.allvideodownloader.privatebrowser.activity.ActivityMusic;
import free.download.allvideodownloader.privatebrowser.activity.ImageViewerActivity;
import free.download.allvideodownloader.privatebrowser.activity.StatusForWaWabActivity;
import free.download.allvideodownloader.privatebrowser.activity.WhatsStatusActivity;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.fragment.DownloadMoveListener;
import free.download.allvideodownloader.privatebrowser.fragment.WaWabItemClickListener;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.VideoPlayerActivityVariation;

import java.util.Objects;

public final class RemoveItemRunnable implements Runnable {

    /**
     * type and target are final and always set together by one constructor, so the cast in each
     * branch of run matches the stored object.
     */
    public final int type;
    public final Object target;
    /**
     * For most types this is an adapter or list position; for type 3 it becomes the request_code
     * extra.
     */
    public final int index;

    @Override
    public final void run() {
        // Any value not matched below reaches default, which only the WaWabItemClickListener
        // constructor sets, using 7.
        switch (type) {
            case 2: {
                ActivityMusic musicActivity = (ActivityMusic)this.target;
                int position = this.index;
                musicActivity.adapter.notifyItemRemoved(position);
                return;
            }
            case 3: {
                WhatsStatusActivity activity = (WhatsStatusActivity)this.target;
                int index = this.index;
                // A null activity fails here with NullPointerException before any Intent is built.
                Objects.requireNonNull(activity);
                final Intent waStatusIntent = new Intent(activity, StatusForWaWabActivity.class);
                waStatusIntent.putExtra("request_code", index);
                activity.startActivity(waStatusIntent);
                return;
            }
            case 4: {
                FragmentProgress fragment = (FragmentProgress)this.target;
                int position = this.index;
                fragment.adapter.notifyItemRemoved(position);
                return;
            }
            case 5: {
                FragmentProgress.DownloadViewHolder holder = (FragmentProgress.DownloadViewHolder)this.target;
                int position = this.index;
                FragmentProgress.removeDownloadAt(holder.fragment, position);
                return;
            }
            case 6: {
                DownloadMoveListener moveListener = (DownloadMoveListener)this.target;
                int position = this.index;
                // Type 6 reaches the same fragment through the listener's holder, so it ends in
                // the same removal as type 5.
                FragmentProgress.removeDownloadAt(moveListener.holder.fragment, position);
                return;
            }
            default: {
                WaWabItemClickListener clickListener = (WaWabItemClickListener)this.target;
                int pos = this.index;
                // Only a mediaType of exactly "image" opens ImageViewerActivity; any other value
                // goes to the video player, and a null mediaType throws here.
                if (clickListener.fragment.mediaType.equals("image")) {
                    Intent intent = new Intent(clickListener.fragment.getActivity(), ImageViewerActivity.class);
                    // pos must be a valid index into items, or get throws. Both branches tag the
                    // Intent with type_ "status" but use different keys for the uri and name, such
                    // as file_uri versus path.
                    intent.putExtra("file_uri", clickListener.fragment.items.get(pos).getFileUri());
                    intent.putExtra("file_name", clickListener.fragment.items.get(pos).getFileName());
                    intent.putExtra("type_", "status");
                    clickListener.fragment.startActivity(intent);
                } else {
                    Intent intent1 = new Intent(clickListener.fragment.getActivity(), VideoPlayerActivityVariation.class);
                    intent1.putExtra("path", clickListener.fragment.items.get(pos).getFileUri());
                    intent1.putExtra("type_", "status");
                    intent1.putExtra("video_title", clickListener.fragment.items.get(pos).getFileName());
                    clickListener.fragment.startActivity(intent1);
                }
                return;
            }
        }
    }
    public RemoveItemRunnable(ActivityMusic target, int index) {
        type = 2;
        this.target = target;
        this.index = index;
    }

    public RemoveItemRunnable(WhatsStatusActivity target, int index) {
        type = 3;
        this.target = target;
        this.index = index;
    }

    public RemoveItemRunnable(DownloadMoveListener target, int requestcode) {
        type = 6;
        this.target = target;
        this.index = requestcode;
    }

    public RemoveItemRunnable(FragmentProgress.DownloadViewHolder target, int requestcode) {
        type = 5;
        this.target = target;
        this.index = requestcode;
    }

    public RemoveItemRunnable(FragmentProgress target, int index) {
        type = 4;
        this.target = target;
        this.index = index;
    }

    public RemoveItemRunnable(WaWabItemClickListener target, int index) {
        type = 7;
        this.target = target;
        this.index = index;
    }
}
