/*
 * Handles the confirm choice in the status delete dialog. It tries to delete the file. On success
 * it returns an OK result whose "file_pos" extra is the activity's filePosition, then finishes the
 * player. On failure it only shows a toast. The dialog is dismissed on both paths.
 */
package free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public class DeleteStatusClickListener implements View.OnClickListener {
    public final VideoPlayerActivityVariation activity;
    public final File file;
    public final Dialog dialog;

    public DeleteStatusClickListener(VideoPlayerActivityVariation activity, File file, Dialog dialog) {
        this.activity = activity;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // An exception thrown by delete leaves b false, so it is reported like a refused delete.
        boolean b = false;
        try {
            b = file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (b) {
            Toast.makeText(activity, "Status Deleted", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("file_pos", activity.filePosition);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            Toast.makeText(activity, "Can't Deleted this Status !!!", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
