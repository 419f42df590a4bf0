package free.download.allvideodownloader.privatebrowser.activity;

import free.download.allvideodownloader.privatebrowser.Vidapp;

/**
 * The splash app-open ad is over (shown or not): move on.
 */
public class SplashAppOpenAdListener implements Vidapp.OnShowAdCompleteListener {
    public final SplashActivity activity;

    public SplashAppOpenAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowAdComplete() {
        // Runs whether or not the ad showed, so the splash moves on either way.
        activity.openNextScreen();
    }
}
