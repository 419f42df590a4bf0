/*
 * Full-screen callback that clears the activity's rewardedAd once the ad closes or fails to show.
 * On close it applies the proxy at position only if the reward listener has set rewardEarned.
 */
package free.download.allvideodownloader.privatebrowser.proxy;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class ProxyAdDismissCallback extends FullScreenContentCallback {

    public final ActivityProxy activity;
    public final int position;

    public ProxyAdDismissCallback(ActivityProxy activity, int position) {
        this.activity = activity;
        this.position = position;
    }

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
}
