/*
 * Provides shared DialogInterface click listeners, one static instance per code, to hand to
 * AlertDialog buttons. Codes 3 and 4 return without acting. Every other code, including values
 * outside 0..9, calls dismiss on the dialog that raised the click. Callers use the named constants
 * rather than new instances, as DownloadStartListener does with noopFirst for its Cancel button.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    public static final DialogDismissClickListener dismissDialog = new DialogDismissClickListener(0);
    public static final DialogDismissClickListener dismissBookmarkDialog = new DialogDismissClickListener(1);
    public static final DialogDismissClickListener dismissHistoryDialog = new DialogDismissClickListener(2);
    /**
     * These instances do nothing on click. An AlertDialog button still closes its dialog after its
     * listener returns, so they suit buttons whose only job is to close.
     */
    public static final DialogDismissClickListener noopFirst = new DialogDismissClickListener(3);
    public static final DialogDismissClickListener noopSecond = new DialogDismissClickListener(4);
    public static final DialogDismissClickListener dismissSettingsFirst = new DialogDismissClickListener(5);
    public static final DialogDismissClickListener dismissSettingsSecond = new DialogDismissClickListener(6);
    public static final DialogDismissClickListener dismissProgressDialog = new DialogDismissClickListener(7);
    public static final DialogDismissClickListener dismissLocalVideoDialog = new DialogDismissClickListener(8);
    public static final DialogDismissClickListener dismissVideoPlayerDialog = new DialogDismissClickListener(9);
    /**
     * Selects the branch in onClick. It is fixed for each shared instance, so the instances hold
     * no per-dialog state and can be reused across dialogs.
     */
    public final int code;

    public DialogDismissClickListener(int code) {
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (code) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1: {
                dialogInterface.dismiss();
                return;
            }
            case 2: {
                dialogInterface.dismiss();
                return;
            }
            case 3: {
                return;
            }
            case 4: {
                return;
            }
            case 5: {
                dialogInterface.dismiss();
                return;
            }
            case 6: {
                dialogInterface.dismiss();
                return;
            }
            case 7: {
                dialogInterface.dismiss();
                return;
            }
            case 8: {
                dialogInterface.dismiss();
                return;
            }
            default: {
                dialogInterface.dismiss();
                return;
            }
        }
    }
}
