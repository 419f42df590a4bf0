/*
 * Polls about once a second for an app-open ad while the splash screen waits. Mode 0 posts mode 1
 * to the UI thread, then reposts the activity's pendingRunnable after 1000 ms while adFlag is
 * still false. Mode 1 opens the next screen after more than 6 whole seconds since fetchStartTime,
 * or shows the ad as soon as the application reports one available. Both paths set adFlag and
 * remove the pending runnable, so polling stops. A finishing activity makes either mode return
 * without doing anything.
 */
package app.listeners;

import android.app.Application;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.activity.SplashActivity;
import free.download.allvideodownloader.privatebrowser.activity.SplashAppOpenAdListener;

import java.util.concurrent.TimeUnit;

public final class SplashAdRunnable implements Runnable {
    public final Application application;
    // Mode 0 reschedules itself and posts mode 1, which does the ad check on the UI thread
    public final int mode;
    public final SplashActivity activity;

    public SplashAdRunnable(SplashActivity SplashAcitivity, Application application2, int i) {
        this.mode = i;
        this.activity = SplashAcitivity;
        this.application = application2;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                SplashActivity SplashAcitivity = this.activity;
                Application application2 = this.application;
                if (!SplashAcitivity.isFinishing()) {
                    // When mode 0 already runs on the UI thread, runOnUiThread executes mode 1 at
                    // once, so the adFlag test below already sees whether that check ended the
                    // wait.
                    SplashAcitivity.runOnUiThread(new SplashAdRunnable(SplashAcitivity, application2, 1));
                    if (!SplashAcitivity.adFlag) {
                        SplashAcitivity.handler.postDelayed(SplashAcitivity.pendingRunnable, 1000);
                        return;
                    }
                    return;
                }
                return;
            default:
                SplashActivity SplashAcitivity2 = this.activity;
                Application application3 = this.application;
                if (!SplashAcitivity2.isFinishing()) {
                    // toSeconds truncates, so the timeout fires from 7000 ms elapsed. At 6999 ms
                    // the value is 6 and waiting continues.
                    if (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - SplashAcitivity2.fetchStartTime) > 6) {
                        SplashAcitivity2.adFlag = true;
                        SplashAcitivity2.handler.removeCallbacks(SplashAcitivity2.pendingRunnable);
                        SplashAcitivity2.openNextScreen();
                        return;
                    }
                    Vidapp myApplication = (Vidapp) application3;
                    if (myApplication.CheckAdAvailable()) {
                        SplashAcitivity2.adFlag = true;
                        SplashAcitivity2.handler.removeCallbacks(SplashAcitivity2.pendingRunnable);
                        myApplication.showAdIfAvailable(SplashAcitivity2, new SplashAppOpenAdListener(SplashAcitivity2));
                        return;
                    }
                    // No ad is available yet, so nothing changes and the next tick checks again.
                    return;
                }
                return;
        }
    }
}
