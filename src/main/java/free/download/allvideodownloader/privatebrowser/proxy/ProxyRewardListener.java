/*
 * Reward listener that sets the activity's rewardEarned flag when the user earns the reward.
 * Dismissal callbacks read that flag to decide whether to call loadProxy.
 */
package free.download.allvideodownloader.privatebrowser.proxy;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class ProxyRewardListener implements OnUserEarnedRewardListener {

    public final ActivityProxy activity;

    public ProxyRewardListener(ActivityProxy activity) {
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        activity.rewardEarned = true;
    }
}
