/*
 * Recolours the buttons of an already built platform AlertDialog when it is shown, because button
 * views exist only once the dialog is created. The code sets which buttons are touched: 0 colours
 * positive and negative, 1 colours positive, negative and neutral, and any other value colours the
 * positive button only.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;

public final class ButtonColorShowListener implements DialogInterface.OnShowListener {

    public final int code;
    public final AlertDialog dialog;

    public ButtonColorShowListener(AlertDialog dialog, int code) {
        this.code = code;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // -1, -2 and -3 are AlertDialog's positive, negative and neutral button ids. The chosen
        // code must match the buttons the dialog was built with, because getButton gives null for
        // a button that was never set.
        switch (code) {
            case 0: {
                AlertDialog alertDialog = this.dialog;
                alertDialog.getButton(-1).setTextColor(Color.BLACK);
                alertDialog.getButton(-2).setTextColor(Color.DKGRAY);
                return;
            }
            case 1: {
                AlertDialog alertDialog = this.dialog;
                alertDialog.getButton(-1).setTextColor(Color.BLACK);
                alertDialog.getButton(-2).setTextColor(Color.DKGRAY);
                alertDialog.getButton(-3).setTextColor(Color.DKGRAY);
                return;
            }
            default: {
                AlertDialog alertDialog = this.dialog;
                alertDialog.getButton(-1).setTextColor(Color.BLACK);
                return;
            }
        }
    }
}
