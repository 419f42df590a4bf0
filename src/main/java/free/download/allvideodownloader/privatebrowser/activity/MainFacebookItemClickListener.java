package free.download.allvideodownloader.privatebrowser.activity;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.TaskDispatcher;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.adapter.StoryAdapterInsta;
import free.download.allvideodownloader.privatebrowser.model.ConfigModel;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

/**
 * A tap on the home view's Facebook list: after the interstitial the profile opens in the current tab
 * (task2.ActionRunnable kind 11).
 */
public class MainFacebookItemClickListener implements StoryAdapterInsta.OnItemClickListener {
    public final MainActivity activity;

    public MainFacebookItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, int type) {
        // NO_POSITION is -1 and would make the list lookup below throw.
        if (position == RecyclerView.NO_POSITION) return;
        ConfigModel.SocialListFB model = activity.facebookList.get(position);
        // A null entry in the list is ignored without any message.
        if (model != null) {
            // Network is checked before the ad so the page is not opened offline.
            if (Utils.isNetworkAvailable(activity)) {
                // The tapped entry travels with the dispatcher, so the profile it opens is the one
                // tapped.
                Vidapp.getInstance().DisplayAd(activity, false, new TaskDispatcher(this, model));
            } else {
                Utils.showToastMsg("No Internet", activity, false);
            }
        }
    }
}
