package com.facebook.appevents;

import android.content.SharedPreferences;

/**
 * Stores one string preference (used to forget a chosen folder or date).
 */
public final class c_2 {
    public static void a(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
