/*
 * Dismisses the dialog it was built with on click and does nothing else; the status delete dialog
 * wires its cancel text to it, so cancelling leaves the file in place.
 */
package free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer;

import android.app.Dialog;
import android.view.View;

public class CancelDialogClickListener implements View.OnClickListener
{
    public final Dialog dialog;

    public CancelDialogClickListener(VideoPlayerActivityVariation activity, Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
