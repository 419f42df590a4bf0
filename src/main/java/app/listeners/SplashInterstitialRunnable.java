/*
 * Polls about once a second for an interstitial ad while the splash screen waits. Mode 0 posts
 * mode 1 to the UI thread and, while adFlag is still false, reposts the activity's pendingRunnable
 * after 1000 ms. Mode 1 stops waiting when skipAd is set or more than 9 whole seconds have passed
 * since fetchStartTime, recording adShowState "no". Otherwise it records "show" and shows the ad
 * once it is loaded. Both paths set adFlag and remove the pending runnable so no further tick
 * runs.
 */
package app.listeners;

import com.appnext.ads.interstitial.Interstitial;

import free.download.allvideodownloader.privatebrowser.activity.SplashActivity;

import java.util.concurrent.TimeUnit;

public final class SplashInterstitialRunnable implements Runnable {
    // Mode 0 reschedules itself and posts mode 1, which does the ad check on the UI thread
    public final int mode;
    public final Interstitial interstitial;
    public final SplashActivity activity;

    public SplashInterstitialRunnable(SplashActivity SplashAcitivity, Interstitial interstitial2, int i) {
        this.mode = i;
        this.activity = SplashAcitivity;
        this.interstitial = interstitial2;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                SplashActivity SplashAcitivity = this.activity;
                Interstitial interstitial2 = this.interstitial;
                if (!SplashAcitivity.isFinishing()) {
                    SplashAcitivity.runOnUiThread(new SplashInterstitialRunnable(SplashAcitivity, interstitial2, 1));
                    // If mode 1 has just run synchronously on the UI thread and ended the wait,
                    // adFlag is already true and no further tick is posted.
                    if (!SplashAcitivity.adFlag) {
                        SplashAcitivity.handler.postDelayed(SplashAcitivity.pendingRunnable, 1000);
                        return;
                    }
                    return;
                }
                return;
            default:
                SplashActivity SplashAcitivity2 = this.activity;
                Interstitial interstitial3 = this.interstitial;
                if (!SplashAcitivity2.isFinishing()) {
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - SplashAcitivity2.fetchStartTime);
                    // skipAd ends the wait at once. Otherwise the time is truncated to whole
                    // seconds: 9999 ms gives 9 and keeps waiting, 10000 ms moves on.
                    if (SplashAcitivity2.skipAd || seconds > 9) {
                        SplashAcitivity2.adFlag = true;
                        SplashAcitivity2.handler.removeCallbacks(SplashAcitivity2.pendingRunnable);
                        SplashAcitivity2.adShowState = "no";
                        SplashAcitivity2.openNextScreen();
                        return;
                    }
                    if (interstitial3.isAdLoaded()) {
                        SplashAcitivity2.adShowState = "show";
                        // The next screen is opened before showAd is called, with adShowState
                        // already set to "show".
                        SplashAcitivity2.openNextScreen();
                        SplashAcitivity2.adFlag = true;
                        SplashAcitivity2.handler.removeCallbacks(SplashAcitivity2.pendingRunnable);
                        interstitial3.showAd();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
