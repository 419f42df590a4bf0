package free.download.allvideodownloader.privatebrowser.utils;

import android.content.SharedPreferences;

/**
 * Stores one string preference (used to forget a chosen folder or date).
 */
public final class StringPreferenceWriter {
    public static void putStringPreference(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
