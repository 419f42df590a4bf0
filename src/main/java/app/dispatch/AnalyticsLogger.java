/*
 * Builds a single-entry HashMap from the key and value and records it through AnalyticsUtil as a
 * custom event under the given name.
 */
package app.dispatch;

import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;

import java.util.HashMap;

public final class AnalyticsLogger {
    public static void logEvent(String key, String value, String eventName) {
        final HashMap<String, String> customParams = new HashMap<>();
        customParams.put(key, value);
        AnalyticsUtil.setCustomEvent(eventName, customParams);
    }
}
