/*
 * Dispatches a row action from the music list adapter to play, share or delete the file at that
 * row of the activity's musicFiles list, chosen by the request code. Playing and sharing start
 * other apps and only print any exception. Deleting opens a confirmation dialog, and its Yes
 * button hands this listener and the row to DeleteMusicListener.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.listeners.ButtonColorShowListener;
import app.listeners.DeleteMusicListener;
import app.listeners.DialogDismissClickListener;

import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.AdepterMusic;

import java.io.File;

/**
 * Row actions of the music list.
 */
public class MusicItemClickListener implements AdepterMusic.OnItemClickListener {
    /**
     * Host screen. Its musicFiles list is indexed by the adapter position, so the position has to
     * match that list when a click arrives.
     */
    public final ActivityMusic activity;

    public MusicItemClickListener(ActivityMusic activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, int requestCode) {
        // requestCode: 0 plays, 991 shares, 992 asks to delete
        if (position != -1) {
            Intent intent;
            if (requestCode == 0) {
                try {
                    // A position past the end of musicFiles throws here and is caught below, so a
                    // stale row opens nothing.
                    File file = new File(activity.musicFiles.get(position).getPath());
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The read grant lets the receiving player open the content URI built below,
                    // which it could not read otherwise.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // getUriForFile throws IllegalArgumentException when the file is outside the
                    // provider's configured paths; the catch then swallows it and no player opens.
                    Uri outputUri = FileProvider.getUriForFile(
                            activity, "free.download.allvideodownloader.privatebrowser.provider", file);

                    intent.setDataAndType(outputUri, "audio/*");
                    activity.startActivity(intent);


                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else if (requestCode == 991) {
                try {
                    Uri videoUri = Uri.parse(activity.musicFiles.get(position).getPath());
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("audio/*");

                    intent.putExtra(Intent.EXTRA_STREAM, videoUri);
                    // The chooser makes the app picker appear on every share instead of going
                    // straight to a remembered default app.
                    activity.startActivity(Intent.createChooser(intent, "Share Audio File"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == 992) {
                // No dialog is built while the activity is finishing, so a delete request at that
                // moment is dropped.
                if (activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle("Delete Music");
                alertDialogBuilder
                        .setMessage("Are you sure you want to delete it?")
                        .setPositiveButton("Yes", new DeleteMusicListener(this, position))
                        .setNegativeButton("No", DialogDismissClickListener.dismissDialog);

                AlertDialog alertDialog = alertDialogBuilder.create();
                // The show listener is set before show() so it runs once the dialog's buttons
                // exist; it gets the dialog and ActivityMusic.zeroFlag.
                alertDialog.setOnShowListener(new ButtonColorShowListener(alertDialog, ActivityMusic.zeroFlag));
                alertDialog.show();
            }

        }
    }
}
