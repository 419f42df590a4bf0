package app.listeners;

import android.content.DialogInterface;

import free.download.allvideodownloader.privatebrowser.activity.BookMarkListActivity;
import free.download.allvideodownloader.privatebrowser.activity.HistoryListActivity;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.activity.SettingsActivity;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.FragmentLocalVideoCharacter;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.VideoPlayerActivityVariation;

/**
 * One shared DialogInterface click handler whose behaviour is chosen by code; the static instances
 * are the only preset codes.
 */
public final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    public static final DialogDismissClickListener dismissDialog = new DialogDismissClickListener(0);
    public static final DialogDismissClickListener dismissBookmarkDialog = new DialogDismissClickListener(1);
    public static final DialogDismissClickListener dismissHistoryDialog = new DialogDismissClickListener(2);
    /**
     * Codes 3 and 4 do nothing; the dialog closes on its own when a standard button is pressed.
     */
    public static final DialogDismissClickListener noopFirst = new DialogDismissClickListener(3);
    public static final DialogDismissClickListener noopSecond = new DialogDismissClickListener(4);
    public static final DialogDismissClickListener dismissSettingsFirst = new DialogDismissClickListener(5);
    public static final DialogDismissClickListener dismissSettingsSecond = new DialogDismissClickListener(6);
    public static final DialogDismissClickListener dismissProgressDialog = new DialogDismissClickListener(7);
    public static final DialogDismissClickListener dismissLocalVideoDialog = new DialogDismissClickListener(8);
    public static final DialogDismissClickListener dismissVideoPlayerDialog = new DialogDismissClickListener(9);
    public final int code;

    public DialogDismissClickListener(int code) {
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Every code except 3 and 4 dismisses the dialog, and any code above 8 falls to the
        // default dismiss.
        switch (code) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1: {
                int flag = BookMarkListActivity.DEFAULT_VALUE;
                dialogInterface.dismiss();
                return;
            }
            case 2: {
                int flag = HistoryListActivity.DEFAULT_VALUE;
                dialogInterface.dismiss();
                return;
            }
            case 3: {
                int flag = MainActivity.DEFAULT_VALUE;
                return;
            }
            case 4: {
                int flag = MainActivity.DEFAULT_VALUE;
                return;
            }
            case 5: {
                int flag = SettingsActivity.NO_FLAGS;
                dialogInterface.dismiss();
                return;
            }
            case 6: {
                int flag = SettingsActivity.NO_FLAGS;
                dialogInterface.dismiss();
                return;
            }
            case 7: {
                int flag = FragmentProgress.DownloadViewHolder.FLAG_NONE;
                dialogInterface.dismiss();
                return;
            }
            case 8: {
                int flag = FragmentLocalVideoCharacter.ZERO;
                dialogInterface.dismiss();
                return;
            }
            default: {
                int flag = VideoPlayerActivityVariation.DEFAULT_VALUE;
                dialogInterface.dismiss();
                return;
            }
        }
    }
}
