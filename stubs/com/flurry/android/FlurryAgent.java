// Stand-in for Flurry analytics' FlurryAgent: not on Maven Central; no analytics service here, so events are dropped.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {
    public static void logEvent(FlurryEvent event, FlurryEvent.Params params) {
    }

    public static void logEvent(String eventId) {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
    }

    public static void onError(String errorId, String message, String errorClass) {
    }

    public static class UserProperties {
        public static void set(String propertyName, String propertyValue) {
        }
    }

    public static class Builder {
        public Builder withDataSaleOptOut(boolean optOut) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withIncludeBackgroundSessionsInMetrics(boolean include) {
            return this;
        }

        public Builder withReportLocation(boolean report) {
            return this;
        }

        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withPerformanceMetrics(int metrics) {
            return this;
        }

        /**
         * Ignores the key and all options above; Flurry's build starts the agent with them.
         */
        public void build(Context context, String apiKey) {
        }
    }
}
