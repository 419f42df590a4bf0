/*
 * Receives the outcome of an AdMob interstitial load and writes it into the shared Vidapp
 * instance. A loaded ad replaces host.interstitialAd and resets the failure time to 0. A failure
 * nulls the ad and records the current milliseconds. Both cases set _ready to true.
 */
package free.download.allvideodownloader.privatebrowser;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final Vidapp host;

    public InterstitialLoadCallback(Vidapp context) {
        host = context;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        host._lastadfailtime = System.currentTimeMillis();
        host._ready = true;
        host.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        host._ready = true;
        host.interstitialAd = interstitialAd;
        host._lastadfailtime = 0;
    }
}
