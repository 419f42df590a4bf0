/*
 * Handles the splash interstitial's full-screen events. A dismissal or a failure to show records
 * the outcome in adShowState and calls openNextScreen. The other events only update state or log
 * analytics.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;

/**
 * Screen callbacks of the splash interstitial; every end of the ad opens the next screen.
 */
public class SplashInterstitialCallback extends FullScreenContentCallback {
    public final SplashActivity activity;

    public SplashInterstitialCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Vidapp.lastAdShowTime = System.currentTimeMillis();
        // More than 3 in specialAdCount makes a dismissal count twice toward adClickCount; for
        // example, 4 adds 2 and 3 adds 1.
        if (activity.specialAdCount > 3) Vidapp.adClickCount += 2;
        else Vidapp.adClickCount += 1;
        Vidapp.getInstance().UseSpecialA();
        activity.adShowState = "show";
        activity.openNextScreen();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A failure to show still moves on, so the splash never waits on an ad that cannot appear.
        activity.adShowState = "no";
        activity.openNextScreen();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        activity.adShowState = "show";
        // An interstitial can be shown only once, so the activity's reference is dropped as soon
        // as it appears.
        activity.interstitialAd = null;
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        AnalyticsUtil.setAdImpression("full", "splash");
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AnalyticsUtil.setAdClick("full", "splash");
    }
}
