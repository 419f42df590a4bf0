/*
 * Handles taps on the popular Facebook story row of DownloadFromLinkActivity. The tapped entry is
 * read from that activity's facebookList. When the network is up, a TaskDispatcher holding this
 * listener and the entry is passed to Vidapp.DisplayAd.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.TaskDispatcher;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.adapter.StoryAdapterInsta;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

/**
 * A tap on a popular Facebook story: after the ad its link is returned to the caller.
 */
public class FacebookStoryClickListener implements StoryAdapterInsta.OnItemClickListener {
    public final DownloadFromLinkActivity activity;

    public FacebookStoryClickListener(DownloadFromLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, int type) {
        // NO_POSITION arrives when the row is no longer bound, and reading the list at -1 would
        // throw.
        if (position == RecyclerView.NO_POSITION) return;
        final var model = activity.facebookList.get(position);
        if (model != null) {
            if (Utils.isNetworkAvailable(activity)) {
                Vidapp.getInstance().DisplayAd(activity, false, new TaskDispatcher(this, model));
            } else {
                Utils.showToastMsg("No Internet", activity, false);
            }
        }
    }
}
