/*
 * Receives the outcome of saving a status to downloads, started by the player's save button. Code
 * 1 shows an ad with a CallbackDispatcher wrapping this listener. Any other code hides the
 * progress view and toasts a failure.
 */
package free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer;

import android.view.View;

import app.listeners.CallbackDispatcher;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.listener.MoveListener;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

public class MoveStatusListener implements MoveListener {
    public final VideoPlayerActivityVariation activity;

    public MoveStatusListener(VideoPlayerActivityVariation activity) {
        this.activity = activity;
    }

    @Override
    public void onMoved(int code, int progress, String errormsg) {
        // Results that arrive once the activity is finishing are dropped, since its views are on
        // the way out.
        if (activity.isFinishing())
            return;

        if (code == 1)
            Vidapp.getInstance().DisplayAd(activity, false, new CallbackDispatcher(this));
        else {
            activity.progressView.setVisibility(View.GONE);
            Utils.showToastMsg("Failed to Save status", activity, false);
        }

    }
}
