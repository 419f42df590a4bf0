package free.download.allvideodownloader.privatebrowser.activity;

import app.listeners.CallbackDispatcher;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadListener;

/**
 * Listener of a download started on the links screen. The first progress report shows an ad;
 * CallbackDispatcher (mode 15) and ActionRunnable (kind 14) then open the progress screen.
 */
public class VideoLinksDownloadListener extends DownloadListener {
    public final VideoLinksActivity activity;
    /**
     * Kept per listener, so each download started here triggers the ad at most once.
     */
    public boolean adShown = false;

    public VideoLinksDownloadListener(VideoLinksActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        // Base progress handling runs on every report, not only on the first one.
        super.onProgress(progress);
        // Progress comes many times per download; the ad and the move to the progress screen
        // happen once.
        if (!adShown) {
            adShown = true;
            Vidapp.getInstance().DisplayAd(activity, false, new CallbackDispatcher(this));
        }
    }
}
