package free.download.allvideodownloader.privatebrowser.activity;

import android.view.View;

import app.listeners.CallbackDispatcher;

import free.download.allvideodownloader.privatebrowser.Vidapp;

/**
 * Tab of the progress screen: shows an ad, then CallbackDispatcher and ActionRunnable open
 * the local videos (ActivityLocalVideoesClaim).
 */
public class VideoProgessActivity$2 implements View.OnClickListener {
    // CallbackDispatcher reads this$0, ActionRunnable reads activity; both are the screen.
    public final VideoProgessActivity this$0;
    public final VideoProgessActivity activity;

    public VideoProgessActivity$2(VideoProgessActivity activity) {
        this.this$0 = activity;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Vidapp.getInstance().DisplayAd(activity, false, new CallbackDispatcher(this));
    }
}
