/*
 * Routes a click on ActivityLocalVideoesClaim's first tab through Vidapp.DisplayAd with an
 * AdShowCallback built around this listener. onClick itself switches no view.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.view.View;

import free.download.allvideodownloader.privatebrowser.Vidapp;

import callbacks.AdShowCallback;

/**
 * The first tab: after the ad, the finished downloads screen.
 */
public class LocalVideoFinishedTabListener implements View.OnClickListener {
    public final ActivityLocalVideoesClaim activity;

    public LocalVideoFinishedTabListener(ActivityLocalVideoesClaim activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Vidapp.getInstance().DisplayAd(activity, false, new AdShowCallback(this));
    }
}
