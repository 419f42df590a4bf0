package app.listeners;

import android.app.Dialog;
import android.view.View;

import free.download.allvideodownloader.privatebrowser.activity.DownloadFromLinkActivity;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.activity.SubsciptionActivity;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;

/**
 * All codes simply dismiss the dialog; the codes only tell apart the call sites.
 */
public final class DialogCloseClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int code;

    public DialogCloseClickListener(Dialog dialog, int code) {
        this.code = code;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View view) {
        // Codes above 5 fall to the default and still dismiss.
        switch (this.code) {
            case 0: {
                Dialog dialogConnection = this.dialog;
                final int flag = DownloadFromLinkActivity.DEFAULT_FLAG;
                dialogConnection.dismiss();
                return;
            }
            case 1: {
                Dialog dialogRemove = this.dialog;
                final int flag = MainActivity.DEFAULT_VALUE;
                dialogRemove.dismiss();
                return;
            }
            case 2: {
                Dialog dialogPlayStore = this.dialog;
                final int flag = MainActivity.DEFAULT_VALUE;
                dialogPlayStore.dismiss();
                return;
            }
            case 3: {
                Dialog dialogPrivacy = this.dialog;
                final int flag = MainActivity.DEFAULT_VALUE;
                dialogPrivacy.dismiss();
                return;
            }
            case 4: {
                Dialog dialogLta = this.dialog;
                final int flag = MainActivity.DEFAULT_VALUE;
                dialogLta.dismiss();
                return;
            }
            case 5: {
                Dialog dialogSubs = this.dialog;
                final int flag = SubsciptionActivity.DEFAULT_CODE;
                dialogSubs.dismiss();
                return;
            }
            default: {
                Dialog dialogProgress = this.dialog;
                final int flag = FragmentProgress.DownloadViewHolder.FLAG_NONE;
                dialogProgress.dismiss();
            }
        }
    }

}
