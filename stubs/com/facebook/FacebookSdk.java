// Stand-in for the Facebook SDK's FacebookSdk (analytics only here): no Facebook service, nothing is sent.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static boolean autoInitEnabled;
    private static boolean fullyInitialized;

    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public static void fullyInitialize() {
        fullyInitialized = true;
    }

    // The real SDK starts itself with the application context at process start (its init provider
    // from the library manifest); the stand-in asks the process for that same application.
    public static Context getApplicationContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            throw new IllegalStateException("No application context yet", e);
        }
    }
}
