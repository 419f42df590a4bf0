/*
 * Waits for an ad callback and then opens one status item from the auto-status fragment. It opens
 * the item as an image when type is 0 and as a video otherwise. The callback only queues an
 * AutoStatusOpenRunnable on the activity's UI thread, and that runnable builds and starts the
 * viewer. The fragment, the item and its position are fixed at construction.
 */
package app.action;

import free.download.allvideodownloader.privatebrowser.custom.GGIAdListener;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentWAAutoStatus;
import free.download.allvideodownloader.privatebrowser.model.MainStatusItem;

public final class AutoStatusListener implements GGIAdListener {
    public final FragmentWAAutoStatus fragment;
    public final MainStatusItem.ImageItem imageItem;
    public final int position;
    // 0 opens the item as an image, anything else as a video
    public final int type;

    public AutoStatusListener(FragmentWAAutoStatus fragmentWAAutoStatus, MainStatusItem.ImageItem imageItem, int position, int type) {
        this.type = type;
        this.fragment = fragmentWAAutoStatus;
        this.imageItem = imageItem;
        this.position = position;
    }

    @Override
    public final void AdStatusListener(int i) {
        // The callback's argument is not read, so every callback opens the item. Any type other
        // than 0 is passed on as 1, so type 3, for example, opens the video player.
        switch (type) {
            case 0:
                FragmentWAAutoStatus fragmentWAAutoStatus = this.fragment;
                MainStatusItem.ImageItem imageItem = this.imageItem;
                int position = this.position;
                // Nothing is queued once the fragment has no activity or its activity is
                // finishing, so a late callback opens no screen.
                if (fragmentWAAutoStatus.getActivity() != null && !fragmentWAAutoStatus.getActivity().isFinishing()) {
                    fragmentWAAutoStatus.getActivity().runOnUiThread(new AutoStatusOpenRunnable(fragmentWAAutoStatus, imageItem, position, 0));
                }
                return;
            default:
                FragmentWAAutoStatus videoFragment = this.fragment;
                MainStatusItem.ImageItem videoItem = this.imageItem;
                int videoPosition = this.position;
                if (videoFragment.getActivity() != null && !videoFragment.getActivity().isFinishing()) {
                    videoFragment.getActivity().runOnUiThread(new AutoStatusOpenRunnable(videoFragment, videoItem, videoPosition, 1));
                }
        }
    }
}
