// Stand-in for Appnext's creative type of a loaded ad.
package com.appnext.core;

public enum AppnextAdCreativeType {
    STATIC,
    VIDEO
}
