/*
 * Adds a one-time interstitial to DownloadListener's handling, tied to ImageViewerActivity's
 * interstitialShown flag. Success and failure fall through to the base class unchanged.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import app.listeners.CallbackDispatcher;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadListener;

/**
 * Progress of the image download: the first progress shows an ad, then the progress screen
 * (ActionRunnable kind 7).
 */
public class ImageDownloadListener extends DownloadListener {
    public final ImageViewerActivity activity;

    public ImageDownloadListener(ImageViewerActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(DownloadInfo downloadInfo) {
        super.onSuccess(downloadInfo);

    }

    @Override
    public void onProgress(int progress) {
        super.onProgress(progress);
        // The flag is kept on the activity and set before DisplayAd, so later progress callbacks,
        // including those while the ad is up, skip this block.
        if(!activity.interstitialShown) {
            activity.interstitialShown = true;
            Vidapp.getInstance().DisplayAd(activity,false,new CallbackDispatcher(this));

        }
    }

    @Override
    public void onFailed(DownloadInfo downloadInfo) {
        super.onFailed(downloadInfo);

    }
}
