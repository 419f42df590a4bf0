/*
 * On a tap on the downloads screen's third tab, this listener asks Vidapp to show an ad and hands
 * itself over in a CallbackDispatcher, which reaches the next screen once the ad is done.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.view.View;

import app.listeners.CallbackDispatcher;

import free.download.allvideodownloader.privatebrowser.Vidapp;

/**
 * The third tab: after the ad, the local videos screen (ActionRunnable kind 11).
 */
public class DownloadedLocalTabListener implements View.OnClickListener {
    public final VideoDownloadedActivity activity;

    public DownloadedLocalTabListener(VideoDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Nothing opens here directly; the next screen waits for the ad's callback.
        Vidapp.getInstance().DisplayAd(activity, false, new CallbackDispatcher(this));
    }
}
