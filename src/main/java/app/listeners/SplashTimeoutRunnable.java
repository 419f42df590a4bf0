/*
 * Polls about once a second for a loaded interstitial while the splash screen waits, using the
 * activity's interstitialAd field. Mode 0 posts mode 1 to the UI thread and, while adFlag is
 * false, reposts the activity's pendingRunnable after 1000 ms. Mode 1 opens the next screen with
 * adShowState "no" when skipAd is set or more than 8 whole seconds have passed since
 * fetchStartTime. Otherwise it shows the ad as soon as the field is non-null. Either outcome sets
 * adFlag and removes the pending runnable.
 */
package app.listeners;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import free.download.allvideodownloader.privatebrowser.activity.SplashActivity;
import free.download.allvideodownloader.privatebrowser.activity.SplashInterstitialCallback;

import java.util.concurrent.TimeUnit;

public final class SplashTimeoutRunnable implements Runnable {
    // Mode 0 reschedules itself and posts mode 1, which does the ad check on the UI thread
    public final int mode;
    public final SplashActivity activity;

    public SplashTimeoutRunnable(SplashActivity SplashAcitivity, int i) {
        this.mode = i;
        this.activity = SplashAcitivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                SplashActivity SplashAcitivity = this.activity;
                if (!SplashAcitivity.isFinishing()) {
                    SplashAcitivity.runOnUiThread(new SplashTimeoutRunnable(SplashAcitivity, 1));
                    if (!SplashAcitivity.adFlag) {
                        SplashAcitivity.handler.postDelayed(SplashAcitivity.pendingRunnable, 1000);
                        return;
                    }
                    return;
                }
                return;
            default:
                SplashActivity SplashAcitivity2 = this.activity;
                if (!SplashAcitivity2.isFinishing()) {
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - SplashAcitivity2.fetchStartTime);
                    // The elapsed time is truncated to whole seconds, so 8999 ms still waits and
                    // 9000 ms opens the next screen.
                    if (SplashAcitivity2.skipAd || seconds > 8) {
                        SplashAcitivity2.adFlag = true;
                        SplashAcitivity2.handler.removeCallbacks(SplashAcitivity2.pendingRunnable);
                        SplashAcitivity2.adShowState = "no";
                        SplashAcitivity2.openNextScreen();
                        return;
                    }
                    InterstitialAd mInterstitialAd = SplashAcitivity2.interstitialAd;
                    // A null field means no ad yet, so this tick does nothing and the next one
                    // checks again.
                    if (mInterstitialAd != null) {
                        // The content callback is attached before show(), so the dismiss and
                        // failure events of this ad reach SplashInterstitialCallback.
                        mInterstitialAd.setFullScreenContentCallback(new SplashInterstitialCallback(SplashAcitivity2));
                        SplashAcitivity2.adFlag = true;
                        SplashAcitivity2.handler.removeCallbacks(SplashAcitivity2.pendingRunnable);
                        SplashAcitivity2.interstitialAd.show(SplashAcitivity2);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
