/*
 * Applies a window background colour and both cancel flags to a dialog in one call. For example,
 * color 0 gives a fully transparent ColorDrawable behind the dialog's own layout.
 */
package app.listeners;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public final class DialogWindowStyler {
    public static void applyWindowStyle(int color, Window window, Dialog dialog, boolean canceledOnTouchOutside, boolean cancelable) {
        window.setBackgroundDrawable(new ColorDrawable(color));
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);
    }
}
