/*
 * Handles the confirm button of a delete dialog for one music file. It closes the dialog, deletes
 * the file at the stored position in the music activity's list, and asks the media scanner to
 * rescan that path. It then updates the list and shows a toast. The position is fixed when this
 * listener is created, so the code checks it against the list again before removing anything.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import free.download.allvideodownloader.privatebrowser.activity.ActivityMusic;
import free.download.allvideodownloader.privatebrowser.activity.MusicItemClickListener;
import app.color.RemoveItemRunnable;

import java.io.File;
import java.util.Objects;

public final class DeleteMusicListener implements DialogInterface.OnClickListener {
    public final MusicItemClickListener callback;
    public final int position;

    public DeleteMusicListener(MusicItemClickListener callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MusicItemClickListener owner = this.callback;
        int index = this.position;
        Objects.requireNonNull(owner);
        // Dismissed first, so the dialog closes whether or not the delete succeeds.
        dialogInterface.dismiss();
        boolean deleted = false;
        try {
            // The path is taken inside the try, so an index that is now out of range ends in the
            // failure toast below instead of a crash.
            File file = new File(owner.activity.musicFiles.get(index).getPath());
            deleted = file.delete();
            if (deleted) {
                // The scan broadcast lets the media index notice that the file is gone; it is sent
                // only after a successful delete.
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(file));
                owner.activity.getApplicationContext().sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (deleted) {
            ActivityMusic activityMusic = owner.activity;
            // Rechecks the activity and the index. For example, with 3 files and index 3, the
            // removal and the UI update are skipped, but the success toast still shows because the
            // file was deleted.
            if (!activityMusic.isFinishing() && activityMusic.musicFiles != null && index < activityMusic.musicFiles.size()) {
                try {
                    activityMusic.musicFiles.remove(index);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Posts the row removal to the list view, so it runs on that view's message queue
                // after the data entry has been removed.
                activityMusic.musicList.post(new RemoveItemRunnable(activityMusic, index));
                // Emptying the list triggers a fresh load.
                if (activityMusic.musicFiles.size() == 0) {
                    activityMusic.loadMusicFiles();
                }
            }
            Toast.makeText(owner.activity, "Music Deleted ", 0).show();
            return;
        }
        Toast.makeText(owner.activity, "Can't Deleted this Music !!!", 0).show();
    }
}
