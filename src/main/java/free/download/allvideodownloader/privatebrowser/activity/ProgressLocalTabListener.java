package free.download.allvideodownloader.privatebrowser.activity;

import android.view.View;

import app.listeners.CallbackDispatcher;

import free.download.allvideodownloader.privatebrowser.Vidapp;

/**
 * Tab of the progress screen: shows an ad, then CallbackDispatcher and ActionRunnable open
 * the local videos (ActivityLocalVideoesClaim).
 */
public class ProgressLocalTabListener implements View.OnClickListener {
    public final VideoProgessActivity activity;

    public ProgressLocalTabListener(VideoProgessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The ad is not forced here. The local videos screen opens from the dispatcher's callback,
        // not from this method.
        Vidapp.getInstance().DisplayAd(activity, false, new CallbackDispatcher(this));
    }
}
