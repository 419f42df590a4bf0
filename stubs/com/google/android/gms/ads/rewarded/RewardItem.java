// Stand-in for Google Mobile Ads' RewardItem: the reward a rewarded ad grants (none is granted here).
package com.google.android.gms.ads.rewarded;

/**
 * Lacks the real getAmount and getType.
 */
public interface RewardItem {
}
