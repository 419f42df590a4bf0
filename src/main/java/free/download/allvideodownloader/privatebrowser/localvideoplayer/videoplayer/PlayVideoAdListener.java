package free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer;

import android.app.Dialog;
import android.content.Intent;

import free.download.allvideodownloader.privatebrowser.custom.GGIAdListener;

/**
 * "Play" in a local video's options sheet: after the ad the sheet closes and the player opens
 * the video.
 */
public final class PlayVideoAdListener implements GGIAdListener {
    /**
     * The sheet's options are handed in so they are still available when the ad finishes, after
     * the tap itself is over.
     */
    public final FragmentLocalVideoCharacter fragment;
    public final int position;
    public final Dialog dialog;

    public PlayVideoAdListener(FragmentLocalVideoCharacter fragment, int position, Dialog dialog) {
        this.fragment = fragment;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void AdStatusListener(int status) {
        // Nothing is opened once the fragment has left its screen.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        // Dismissing the dialog and starting an activity must happen on the main thread, so the
        // work is posted there whatever thread reports the status.
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                // position indexes fragment.videos as it is when the ad finishes. The status value
                // is never read.
                MediaFilesCharacter video = fragment.videos.get(position);
                Intent intent = new Intent(fragment.getContext(), VideoPlayerActivityVariation.class);
                intent.putExtra("type_", "download");
                intent.putExtra("path", video.getPath());
                intent.putExtra("video_title", video.getDisplayName());
                fragment.startActivity(intent);
            }
        });
    }
}
