package free.download.allvideodownloader.privatebrowser.activity;

import android.content.Intent;
import android.view.View;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

/**
 * Click listener whose kind follows the screen it was made for: 0 the private folder's "change
 * PIN", 1 the settings' purchase button, 2 the idea screen's policy link.
 */
public final class OpenScreenClickListener implements View.OnClickListener {
    /**
     * Set by the constructor that ran; onClick casts target to the matching activity.
     */
    public final int kind;
    public final Object target;

    public OpenScreenClickListener(VideoDownloadedActivity videoDownloadedActivity) {
        this.kind = 0;
        this.target = videoDownloadedActivity;
    }

    public OpenScreenClickListener(SettingsActivity settingsActivity) {
        this.kind = 1;
        this.target = settingsActivity;
    }

    public OpenScreenClickListener(ActivityVideoIdeaScreen activityVideoIdeaScreen) {
        this.kind = 2;
        this.target = activityVideoIdeaScreen;
    }

    @Override
    public void onClick(View view) {
        // The kind must match the cast in each branch, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                // With a PIN stored and no "open_it" action, the lock screen asks for the current
                // PIN and then for the new one.
                VideoDownloadedActivity videoDownloadedActivity = (VideoDownloadedActivity) this.target;
                videoDownloadedActivity.startActivity(new Intent(videoDownloadedActivity, LockActivity.class));
                return;
            case 1:
                // pro_activity 0 (the default) picks the older paywall, as everywhere else.
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                if (settingsActivity.preferences.getInt("pro_activity", 0) == 0) {
                    settingsActivity.startActivity(new Intent(settingsActivity, OldSubsciptionActivity.class));
                } else {
                    settingsActivity.startActivity(new Intent(settingsActivity, SubsciptionActivity.class));
                }
                return;
            // Every kind other than 0 and 1 takes the idea-screen branch.
            default:
                ActivityVideoIdeaScreen ideaScreen = (ActivityVideoIdeaScreen) this.target;
                // Opens the policy URL from resources in a custom tab.
                Utils.runCustomtab(ideaScreen, ideaScreen.getString(R.string.privay_url));
                return;
        }
    }
}
