/*
 * Handles the outcome of loading the idea screen's interstitial ad. On a load failure it hides the
 * screen's loading dialog and triggers the screen's back navigation. On success it stores the ad
 * on the screen, registers full-screen callbacks and shows the ad at once. Dismissal and failure
 * to show end in the same hide-and-navigate step, so the screen moves on whether or not the ad
 * appears.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;

public class IdeaScreenInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final ActivityVideoIdeaScreen screen;

    public IdeaScreenInterstitialLoadCallback(ActivityVideoIdeaScreen activityVideoIdeaScreen) {
        this.screen = activityVideoIdeaScreen;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        ActivityVideoIdeaScreen.hideLoadingDialog(this.screen);
        this.screen.onBackPressed();
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.screen.interstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AnalyticsUtil.setAdClick("full","idea");

            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Stores the dismissal time in a static application field.
                Vidapp.lastAdShowTime = System.currentTimeMillis();
                // With the default of 2, or any stored value up to 3, the count rises by 1; a
                // stored 4 or more adds 2.
                if (screen.prefs.getInt("ad_special_ad_cnt", 2) > 3) {
                    Vidapp.adClickCount += 2;
                } else {
                    Vidapp.adClickCount++;
                }
                Vidapp.getInstance().UseSpecialA();
                ActivityVideoIdeaScreen.hideLoadingDialog(screen);
                screen.onBackPressed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                ActivityVideoIdeaScreen.hideLoadingDialog(screen);
                screen.onBackPressed();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                AnalyticsUtil.setAdImpression("full","idea");

            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Cleared once the ad is on screen, so the same ad object is not kept for another
                // show.
                screen.interstitialAd = null;
            }
        });
        // Shown on the screen's activity as soon as it loads, with no further user action.
        this.screen.interstitialAd.show(this.screen);
    }
}
