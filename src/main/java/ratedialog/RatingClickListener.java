/*
 * Closes the rating dialog on click and sends the user to a place chosen by the rating. A rating
 * above 3 records app_user_rated_app and opens the Play Store through a market: URI, and any lower
 * rating opens AppFeedbackActivity. If either path throws, the Play Store web page is opened
 * instead.
 */
package ratedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import free.download.allvideodownloader.privatebrowser.activity.AppFeedbackActivity;

public final class RatingClickListener implements View.OnClickListener {
    public final Dialog dialog;
    /**
     * A holder array whose first slot is read only at click time, so a rating written into it
     * after construction is the one used.
     */
    public final int[] ratings;
    public final SharedPreferences prefs;
    public final Context context;

    public RatingClickListener(Dialog dialog, int[] ratings, SharedPreferences prefs, Context context) {
        this.dialog = dialog;
        this.ratings = ratings;
        this.prefs = prefs;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // handle user rating
        try {
            // For example, 4 opens the store, while 3 opens feedback with page_url set to
            // user_rating_3.
            if (ratings[0] > 3) {
                // go to play store
                prefs.edit().putBoolean("app_user_rated_app", true).apply();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(
                        Uri.parse("market://details?id=" + context.getPackageName()));
                context.startActivity(intent);
            } else {
                // redirect to feedback class
                Intent intent = new Intent(context, AppFeedbackActivity.class);
                intent.putExtra("page_url", "user_rating_" + ratings[0]);
                context.startActivity(intent);
            }
        } catch (Exception exception) {
            // This catch also covers failures in the feedback branch, so those too end on the
            // store web page, and a failure here is only printed.
            try {
                context.startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
