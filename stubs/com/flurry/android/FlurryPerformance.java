// Stand-in for Flurry's FlurryPerformance: which performance metrics to collect (no Flurry service here).
package com.flurry.android;

public final class FlurryPerformance {
    // The app asks for this one: every metric.
    public static final int ALL = 3;
}
