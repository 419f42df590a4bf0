package free.download.allvideodownloader.privatebrowser.activity;

import android.view.View;

import app.listeners.CallbackDispatcher;

import free.download.allvideodownloader.privatebrowser.Vidapp;

/**
 * The lock icon: after the ad, the PIN screen for the private folder (ActionRunnable kind 12).
 */
public class DownloadedLockClickListener implements View.OnClickListener {
    public final VideoDownloadedActivity activity;

    public DownloadedLockClickListener(VideoDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Nothing opens here. The PIN screen for the private folder starts from the ad callback
        // built on this listener.
        Vidapp.getInstance().DisplayAd(activity, false, new CallbackDispatcher(this));
    }
}
