/*
 * Handles clicks on the subscription screen. Each instance keeps the activity and a mode, and
 * onClick goes back, shows a terms dialog, or opens the privacy or terms URL in a custom tab
 * through Utils.
 */
package app.listeners;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.SubsciptionActivity;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

// Click handler for the subscription screen; mode selects the action.
public final class SubscriptionClickListener implements View.OnClickListener {
    public final int mode;
    public final SubsciptionActivity activity;

    public SubscriptionClickListener(SubsciptionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: // back
                this.activity.onBackPressed();
                break;
            case 1: // terms dialog
                // Any exception while building or showing the dialog is swallowed, and the click
                // then does nothing.
                try {
                    Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
                    // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before
                    // setContentView.
                    dialog.requestWindowFeature(1);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.setContentView(R.layout.subscription_terms_dialog);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    ((Button) dialog.findViewById(R.id.btnOk)).setOnClickListener(new DialogCloseClickListener(dialog,5));
                    dialog.show();
                } catch (Exception e) {
                }
                break;
            case 2: // privacy policy
                Utils.runCustomtab(activity, activity.getString(R.string.privay_url));
                break;
            // Every mode other than 0, 1 and 2 opens the terms URL.
            default: // terms and conditions
                Utils.runCustomtab(activity, activity.getString(R.string.terms_cindition));
                break;
        }
    }
}
