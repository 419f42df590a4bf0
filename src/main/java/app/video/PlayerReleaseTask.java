/*
 * Finishes a VideoPlayerActivityVariation, and for any kind other than 0 first releases its
 * player.
 */
package app.video;

import android.app.Activity;

import com.google.android.exoplayer2.Player;

import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.VideoPlayerActivityVariation;

public final class PlayerReleaseTask implements Runnable {
    public final int kind;
    public final VideoPlayerActivityVariation activity;


    @Override
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            Activity hostActivity = this.activity;
            hostActivity.finish();
        } else {
            VideoPlayerActivityVariation playerActivity = this.activity;
            Player exoPlayer = playerActivity.player;
            // Release is skipped when player is null; in either case the activity still finishes.
            if (exoPlayer != null) {
                exoPlayer.release();
            }
            playerActivity.finish();
        }
    }

    public PlayerReleaseTask(VideoPlayerActivityVariation activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
