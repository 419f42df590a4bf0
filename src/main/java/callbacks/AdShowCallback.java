/*
 * Once the ad reports back, this callback posts an ActionRunnable to the UI thread of the screen
 * or listener it was built for, and it also serves as the music list's pull-to-refresh listener.
 * Each constructor sets kind and target together, and AdStatusListener casts target by kind, so
 * the two must always match. The status value is never read, so the follow-up runs whatever the
 * ad's outcome.
 */
package callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.ActionRunnable;

import free.download.allvideodownloader.privatebrowser.activity.LocalVideoFinishedTabListener;
import free.download.allvideodownloader.privatebrowser.activity.LocalVideoProgressTabListener;
import free.download.allvideodownloader.privatebrowser.activity.LocalVideoMusicClickListener;
import free.download.allvideodownloader.privatebrowser.activity.ActivityMusic;
import free.download.allvideodownloader.privatebrowser.activity.AutoStatuesSaverActivity;
import free.download.allvideodownloader.privatebrowser.activity.DownloadFromLinkActivity;
import free.download.allvideodownloader.privatebrowser.custom.GGIAdListener;

/**
 * Ad callback of the screens' back presses, tabs and icons, and the music list's pull-to-refresh.
 * kind picks the target; the work after the ad runs on the screen's UI thread (ActionRunnable).
 */
public final class AdShowCallback implements GGIAdListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Records which constructor built this instance, from 0 to 5, and picks the cast and the
     * activity used in AdStatusListener.
     */
    public final int kind;
    /**
     * Holds the screen or click listener given to the constructor; kind fixes its real type.
     */
    public final Object target;

    public AdShowCallback(LocalVideoMusicClickListener clickListener) {
        this.kind = 0;
        this.target = clickListener;
    }

    public AdShowCallback(ActivityMusic activityMusic) {
        this.kind = 1;
        this.target = activityMusic;
    }

    public AdShowCallback(AutoStatuesSaverActivity autoStatuesSaverActivity) {
        this.kind = 2;
        this.target = autoStatuesSaverActivity;
    }

    public AdShowCallback(DownloadFromLinkActivity downloadFromLinkActivity) {
        this.kind = 3;
        this.target = downloadFromLinkActivity;
    }

    public AdShowCallback(LocalVideoFinishedTabListener clickListener) {
        this.kind = 4;
        this.target = clickListener;
    }

    public AdShowCallback(LocalVideoProgressTabListener clickListener) {
        this.kind = 5;
        this.target = clickListener;
    }

    /**
     * Each branch first finds an Activity: listener targets reach it through their activity field,
     * and activity targets are used directly. runOnUiThread runs the ActionRunnable at once when
     * already on the UI thread, and otherwise posts it.
     */
    @Override
    public void AdStatusListener(int status) {
        switch (this.kind) {
            case 0:
                LocalVideoMusicClickListener musicIcon = (LocalVideoMusicClickListener) this.target;
                musicIcon.activity.runOnUiThread(new ActionRunnable(musicIcon));
                return;
            case 1:
                ActivityMusic activityMusic = (ActivityMusic) this.target;
                activityMusic.runOnUiThread(new ActionRunnable(activityMusic));
                return;
            case 2:
                AutoStatuesSaverActivity autoStatuesSaverActivity = (AutoStatuesSaverActivity) this.target;
                autoStatuesSaverActivity.runOnUiThread(new ActionRunnable(autoStatuesSaverActivity));
                return;
            case 3:
                DownloadFromLinkActivity downloadFromLinkActivity = (DownloadFromLinkActivity) this.target;
                downloadFromLinkActivity.runOnUiThread(new ActionRunnable(downloadFromLinkActivity));
                return;
            case 4:
                LocalVideoFinishedTabListener firstTab = (LocalVideoFinishedTabListener) this.target;
                firstTab.activity.runOnUiThread(new ActionRunnable(firstTab));
                return;
            // Only the LocalVideoProgressTabListener constructor sets kind 5, so the default
            // branch is the kind 5 case.
            default:
                LocalVideoProgressTabListener secondTab = (LocalVideoProgressTabListener) this.target;
                secondTab.activity.runOnUiThread(new ActionRunnable(secondTab));
                return;
        }
    }

    /**
     * Kind 1 only: the music list reloads from storage on a pull.
     */
    @Override
    public void onRefresh() {
        // The cast holds only for an instance built from ActivityMusic, so registering any other
        // kind as a refresh listener would throw ClassCastException.
        ActivityMusic activityMusic = (ActivityMusic) this.target;
        activityMusic.loadMusicFiles();
        // Stops the pull spinner once loadMusicFiles returns; without this the spinner would keep
        // showing.
        activityMusic.swipeRefresh.setRefreshing(false);
    }
}
