package app.dispatch;

import android.content.SharedPreferences;

public final class PreferenceWriter {
    public static void putIntPreference(SharedPreferences preferences, String key, int value) {
        // apply() writes asynchronously, so a read immediately after may race the disk write but
        // not the in-memory value.
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Stores one string preference (used to forget a chosen folder or date).
     */
    public static void putStringPreference(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
