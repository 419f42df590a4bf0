/*
 * Reports each playback error as a short toast showing the exception's text; every other
 * Player.Listener callback keeps its default empty body, and preparePlayer adds one of these to
 * each new player.
 */
package free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer;

import android.widget.Toast;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

public class PlayerEventListener implements Player.Listener {
    public final VideoPlayerActivityVariation activity;

    public PlayerEventListener(VideoPlayerActivityVariation activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Handle errors
        Toast.makeText(activity, "Video Playing Error " + error, Toast.LENGTH_SHORT).show();
    }
}
