// Stand-in for Flurry's standard events, with their parameter names and parameter sets (no Flurry service here).
package com.flurry.android;

import java.util.HashMap;
import java.util.Map;

public enum FlurryEvent {
    AD_CLICK,
    AD_IMPRESSION,
    TUTORIAL_STARTED,
    TUTORIAL_COMPLETED,
    TUTORIAL_SKIPPED;

    // Standard parameter names, under the names the app's code uses for them.
    public static final class Param {
        // Sent with the ad platform on ad events.
        public static final Param AD_TYPE = new Param("ad_type");
        // Sent with the tutorial step on tutorial events.
        public static final Param E = new Param("step");

        final String name;

        Param(String name) {
            this.name = name;
        }
    }

    public static class Params {
        final Map<String, String> values = new HashMap<>();

        public Params putString(Param param, String value) {
            values.put(param.name, value);
            return this;
        }

        public Params putString(String name, String value) {
            values.put(name, value);
            return this;
        }
    }
}
