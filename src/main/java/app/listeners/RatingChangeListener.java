/*
 * Writes a RatingBar's value into slot 0 of an int array shared with the code that created the
 * listener, so that code can read the chosen rating later.
 */
package app.listeners;

import android.widget.RatingBar;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final int mode;
    public final int[] ratingHolder;

    public RatingChangeListener(int[] ratingHolder, int mode) {
        this.mode = mode;
        this.ratingHolder = ratingHolder;
    }

    // Stores the new rating in ratingHolder[0].
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        switch (mode) {
            case 0:
                // The float is truncated toward zero, so 3.5 becomes 3. Both branches do the same
                // thing, so the mode has no effect.
                ratingHolder[0] = (int) rating;
                break;
            default:
                ratingHolder[0] = (int) rating;
                break;
        }
    }
}
