/*
 * When an Appnext ad fails to load, marks the splash screen as having no ad to show and tells it
 * to skip the ad. The error text passed in is ignored.
 */
package app.listeners;

import com.appnext.core.callbacks.OnAdError;

import free.download.allvideodownloader.privatebrowser.activity.SplashActivity;

public final class SplashAdErrorListener implements OnAdError {
    public final SplashActivity activity;

    public SplashAdErrorListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // com.appnext.core.callbacks.OnAdError
    public final void adError(String str) {
        SplashActivity splashActivity = this.activity;
        splashActivity.adShowState = "no";
        splashActivity.skipAd = true;
    }
}
