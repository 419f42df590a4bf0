package free.download.allvideodownloader.privatebrowser.activity;

import android.view.View;

import free.download.allvideodownloader.privatebrowser.Vidapp;

import callbacks.AdShowCallback;

/**
 * The second tab: after the ad, the downloads in progress.
 */
public class ActivityLocalVideoesClaim$3 implements View.OnClickListener {
    public final ActivityLocalVideoesClaim activity;

    public ActivityLocalVideoesClaim$3(ActivityLocalVideoesClaim activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Vidapp.getInstance().DisplayAd(activity, false, new AdShowCallback(this));
    }
}
