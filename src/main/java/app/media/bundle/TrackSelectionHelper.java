/*
 * Static callback points that take an ExoPlayer track selection at its start, on change together
 * with a flag, and at its end.
 */
package app.media.bundle;

import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

public final class TrackSelectionHelper {
    public static void onTrackSelectionChanged(ExoTrackSelection exoTrackSelection, boolean z) {
    }

    public static void onTrackSelectionStart(ExoTrackSelection exoTrackSelection) {
    }

    public static void onTrackSelectionEnd(ExoTrackSelection exoTrackSelection) {
    }
}
