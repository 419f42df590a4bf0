// Stand-in for Google Mobile Ads' LoadAdError: the error every load ends with here (no ad service).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    // Every stand-in load fails like a real one with no fill: later, on the main thread, never
    // inside the load call itself.
    public static void deliver(Runnable failure) {
        new Handler(Looper.getMainLooper()).post(failure);
    }

    // The banner's and the native loader's load: both fail through their AdListener, if they have one.
    static void failLater(final AdListener listener) {
        if (listener == null) return;
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(noFill());
            }
        });
    }

    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill (no ad service in this build)");
    }
}
