/*
 * Closes a given Dialog when a view inside it is tapped. Every code does the same dismiss, whether
 * it is 0 through 5 or any other value, so the code only tells call sites apart. Changing one case
 * changes only the dialogs built with that code.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DialogCloseClickListener implements View.OnClickListener {
    public final Dialog dialog;
    /**
     * DownloadLinkClickListener passes 0 for its unsupported-link dialog. Values outside 0..5 fall
     * to the default branch, which also dismisses.
     */
    public final int code;

    public DialogCloseClickListener(Dialog dialog, int code) {
        this.code = code;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View view) {
        switch (this.code) {
            case 0: {
                Dialog dialogConnection = this.dialog;
                dialogConnection.dismiss();
                return;
            }
            case 1: {
                Dialog dialogRemove = this.dialog;
                dialogRemove.dismiss();
                return;
            }
            case 2: {
                Dialog dialogPlayStore = this.dialog;
                dialogPlayStore.dismiss();
                return;
            }
            case 3: {
                Dialog dialogPrivacy = this.dialog;
                dialogPrivacy.dismiss();
                return;
            }
            case 4: {
                Dialog dialogLta = this.dialog;
                dialogLta.dismiss();
                return;
            }
            case 5: {
                Dialog dialogSubs = this.dialog;
                dialogSubs.dismiss();
                return;
            }
            default: {
                Dialog dialogProgress = this.dialog;
                dialogProgress.dismiss();
            }
        }
    }

}
