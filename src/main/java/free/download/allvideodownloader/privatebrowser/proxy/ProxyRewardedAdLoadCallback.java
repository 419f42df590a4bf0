/*
 * Load callback for a rewarded ad tied to one list position. On failure it clears rewardedAd and
 * adLoading, closes the loading dialog and shows a toast. On success it stores the ad and attaches
 * a dismissal callback that applies the proxy only when a reward was earned. It then closes the
 * dialog, resets rewardEarned and shows the ad with a listener that sets the flag.
 */
package free.download.allvideodownloader.privatebrowser.proxy;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import free.download.allvideodownloader.privatebrowser.utils.Utils;

public class ProxyRewardedAdLoadCallback extends RewardedAdLoadCallback {

    public final ActivityProxy activity;
    public final int position;

    public ProxyRewardedAdLoadCallback(ActivityProxy activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        activity.rewardedAd = null;
        activity.adLoading = false;
        activity.dismissLoadingDialog();
        Utils.showToastMsg("Ad loading failed. Please try later", activity, false);
    }

    @Override
    public void onAdLoaded(@NonNull RewardedAd ad) {
        activity.adLoading = false;
        activity.rewardedAd = ad;
        // This inline callback behaves the same way as ProxyAdDismissCallback.
        activity.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                activity.rewardedAd = null;
                if (activity.rewardEarned) {
                    activity.loadProxy(position);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                activity.rewardedAd = null;
            }
        });
        activity.dismissLoadingDialog();
        // The reset must come before show. Otherwise a reward from an earlier ad would still read
        // true, and this dismissal would apply the proxy even though no reward was earned.
        activity.rewardEarned = false;
        activity.rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                activity.rewardEarned = true;
            }
        });
    }
}
