package sound;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import free.download.allvideodownloader.privatebrowser.utils.PlayerProgressListener;

/**
 * The player's volume level indicator: shows the level, and the mute mark instead of the speaker
 * icon at level 0.
 */
public final class VolumeLevelListener implements PlayerProgressListener {
    public final TextView levelText;
    public final ImageView volumeIcon;
    public final View muteView;

    public VolumeLevelListener(TextView levelText, ImageView volumeIcon, View muteView) {
        this.levelText = levelText;
        this.volumeIcon = volumeIcon;
        this.muteView = muteView;
    }

    @Override
    public void onchange(int i) {
        // The level is shown as its plain number, e.g. 7 as "7".
        levelText.setText(i + "");
        // Level 0 swaps the speaker icon for the mute mark; every other level, a negative one
        // included, shows the speaker and hides the mute mark.
        if (i == 0) {
            volumeIcon.setVisibility(View.GONE);
            muteView.setVisibility(View.VISIBLE);
        } else {
            volumeIcon.setVisibility(View.VISIBLE);
            muteView.setVisibility(View.GONE);
        }
    }
}
