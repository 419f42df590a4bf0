/*
 * Starts the screen that shows one auto-saved status item: the image viewer for type 0 and the
 * video player otherwise. Each case packs the item's uri, name and list position into an intent.
 * The intent is launched through the fragment with startActivityForResult, so the result comes
 * back to that fragment under request code 1550 for images or 5015 for videos.
 */
package app.action;

import android.content.Intent;

import free.download.allvideodownloader.privatebrowser.activity.ImageAutoSaverActivity;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentWAAutoStatus;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.VideoPlayerActivityVariation;
import free.download.allvideodownloader.privatebrowser.model.MainStatusItem;

import java.util.Objects;

public final class AutoStatusOpenRunnable implements Runnable {
    // 0 opens the image viewer, anything else the video player
    public final int type;
    public final FragmentWAAutoStatus fragment;
    public final MainStatusItem.ImageItem imageItem;
    public final int position;

    public AutoStatusOpenRunnable(FragmentWAAutoStatus fragmentWAAutoStatus, MainStatusItem.ImageItem imageItem, int position,int type) {
        this.type = type;
        this.fragment = fragmentWAAutoStatus;
        this.imageItem = imageItem;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                FragmentWAAutoStatus fragmentWAAutoStatus = this.fragment;
                MainStatusItem.ImageItem imageItem = this.imageItem;
                int position = this.position;
                // Throws a NullPointerException if no fragment was given, before any intent is
                // built.
                Objects.requireNonNull(fragmentWAAutoStatus);
                Intent intent = new Intent(fragmentWAAutoStatus.getActivity(), ImageAutoSaverActivity.class);
                intent.putExtra("file_uri", imageItem.getUri());
                intent.putExtra("file_name", imageItem.getName());
                intent.putExtra("file_pos", position);
                fragmentWAAutoStatus.startActivityForResult(intent, 1550);
                return;
            default:
                FragmentWAAutoStatus videoFragment = this.fragment;
                MainStatusItem.ImageItem videoItem = this.imageItem;
                int videoPosition = this.position;
                Objects.requireNonNull(videoFragment);
                Intent videoIntent = new Intent(videoFragment.getActivity(), VideoPlayerActivityVariation.class);
                videoIntent.putExtra("path", videoItem.getUri());
                videoIntent.putExtra("video_title", videoItem.getName());
                // Only the video player gets the extra type_, set to autoSave. Its other keys also
                // differ from the image viewer's: path and video_title instead of file_uri and
                // file_name.
                videoIntent.putExtra("type_", "autoSave");
                videoIntent.putExtra("file_pos", videoPosition);
                videoFragment.startActivityForResult(videoIntent, 5015);
        }
    }
}
