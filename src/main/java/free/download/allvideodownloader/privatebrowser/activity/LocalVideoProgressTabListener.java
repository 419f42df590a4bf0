/*
 * Passes a second-tab click on ActivityLocalVideoesClaim to Vidapp.DisplayAd with an
 * AdShowCallback made from this listener. The click changes no view by itself.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.view.View;

import free.download.allvideodownloader.privatebrowser.Vidapp;

import callbacks.AdShowCallback;

/**
 * The second tab: after the ad, the downloads in progress.
 */
public class LocalVideoProgressTabListener implements View.OnClickListener {
    public final ActivityLocalVideoesClaim activity;

    public LocalVideoProgressTabListener(ActivityLocalVideoesClaim activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Vidapp.getInstance().DisplayAd(activity, false, new AdShowCallback(this));
    }
}
