/*
 * Sends a music icon click on ActivityLocalVideoesClaim into Vidapp.DisplayAd, wrapping this
 * listener in a new AdShowCallback. Nothing else happens in onClick.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.view.View;

import free.download.allvideodownloader.privatebrowser.Vidapp;

import callbacks.AdShowCallback;

/**
 * The music icon: after the ad, the music screen.
 */
public class LocalVideoMusicClickListener implements View.OnClickListener {
    public final ActivityLocalVideoesClaim activity;

    public LocalVideoMusicClickListener(ActivityLocalVideoesClaim activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Vidapp.getInstance().DisplayAd(activity, false, new AdShowCallback(this));
    }
}
