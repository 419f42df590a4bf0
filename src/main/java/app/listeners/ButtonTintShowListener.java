/*
 * Does the same job for the AndroidX AlertDialog. On show it sets the positive button's text to
 * black and, depending on the code, the negative button to dark gray or black. Codes 1 through 4
 * give the same result; only 0 and codes outside 0..4 behave differently.
 */
package app.listeners;

import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

public final class ButtonTintShowListener implements DialogInterface.OnShowListener {
    /**
     * Chooses the colouring. Code 0 touches only the positive button, so it suits single-button
     * dialogs; codes 1 to 4 also need a negative button.
     */
    public final int code;
    public final AlertDialog dialog;

    public ButtonTintShowListener(AlertDialog dialog, int code) {
        this.code = code;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (code) {
            case 0: {
                AlertDialog alertDialog = this.dialog;

                // -1 is the positive button id and -2 the negative one. getButton is read from the
                // stored dialog, not from the dialogInterface argument, so the listener must be
                // registered on the same dialog it was built with.
                alertDialog.getButton(-1).setTextColor(Color.BLACK);
                return;
            }
            case 1: {
                AlertDialog alertDialog = this.dialog;

                alertDialog.getButton(-1).setTextColor(Color.BLACK);
                alertDialog.getButton(-2).setTextColor(Color.DKGRAY);
                return;
            }
            case 2: {
                AlertDialog alertDialog = this.dialog;
                alertDialog.getButton(-1).setTextColor(Color.BLACK);
                alertDialog.getButton(-2).setTextColor(Color.DKGRAY);
                return;
            }
            case 3: {
                AlertDialog alertDialog = this.dialog;
                alertDialog.getButton(-1).setTextColor(Color.BLACK);
                alertDialog.getButton(-2).setTextColor(Color.DKGRAY);
                return;
            }
            case 4: {
                AlertDialog alertDialog = this.dialog;
                alertDialog.getButton(-1).setTextColor(Color.BLACK);
                alertDialog.getButton(-2).setTextColor(Color.DKGRAY);
                return;
            }
            default: {
                AlertDialog alertDialog = this.dialog;
                alertDialog.getButton(-1).setTextColor(Color.BLACK);
                // Any code outside 0..4 colours both the positive and negative buttons black; for
                // example, code 7 gives two black buttons.
                alertDialog.getButton(-2).setTextColor(Color.BLACK);
            }
        }
    }
}
