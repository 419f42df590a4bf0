package free.download.allvideodownloader.privatebrowser.activity;

import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.exoplayer2.PlaybackParameters;

import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.huxq17.download.Pump;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.VideoPlayerActivityVariation;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;

/**
 * Dialog button listener whose kind follows the owner it was made for: 0 clears the bookmarks,
 * 1 clears the app's cache and data, 2 deletes a download, 3 closes the download-location
 * dialog, 4 sets the player's speed, 5 closes the PIN-retrieve screen.
 */
public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    // Speeds of the player's speed list, in the order the list shows them.
    public static final float[] SPEEDS = {0.5f, 1.0f, 1.25f, 1.5f, 2.0f};
    public final int kind;
    public final Object target;

    public DialogButtonClickListener(BookMarkListActivity bookMarkListActivity) {
        this.kind = 0;
        this.target = bookMarkListActivity;
    }

    public DialogButtonClickListener(SettingsActivity settingsActivity) {
        this.kind = 1;
        this.target = settingsActivity;
    }

    public DialogButtonClickListener(FragmentProgress.DownloadViewHolder downloadViewHolder) {
        this.kind = 2;
        this.target = downloadViewHolder;
    }

    public DialogButtonClickListener(Dialog dialog) {
        this.kind = 3;
        this.target = dialog;
    }

    public DialogButtonClickListener(VideoPlayerActivityVariation videoPlayerActivityVariation) {
        this.kind = 4;
        this.target = videoPlayerActivityVariation;
    }

    public DialogButtonClickListener(ActivityRetyPin activityRetyPin) {
        this.kind = 5;
        this.target = activityRetyPin;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                BookMarkListActivity bookMarkListActivity = (BookMarkListActivity) this.target;
                dialogInterface.dismiss();
                // The table is dropped before the reload, so loadBookmarks reads it empty.
                bookMarkListActivity.database.DeleteBookmarkTable();
                bookMarkListActivity.loadBookmarks();
                // loadBookmarks leaves the adapter alone when the list comes back empty.
                bookMarkListActivity.adapter.notifyDataSetChanged();
                return;
            case 1:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                dialogInterface.dismiss();
                // clearAppData empties the cache folder's parent, the app's data folder, except
                // "lib" and "files".
                settingsActivity.clearAppData(settingsActivity.getCacheDir());
                Utils.showToastMsg("Cache Cleared", settingsActivity, false);
                return;
            case 2:
                FragmentProgress.DownloadViewHolder holder = (FragmentProgress.DownloadViewHolder) this.target;
                dialogInterface.dismiss();
                // A finished file may have been moved out of the task's folder, so the current path
                // is deleted as well as the task.
                File file = new File(holder.info.getFilePath());
                if (file.exists()) {
                    // The result of delete is not checked, so the task is removed either way.
                    file.delete();
                }
                // The task goes by id, after its file is deleted above.
                Pump.deleteById(holder.info.getId());
                FragmentProgress.removeDownloadAt(holder.fragment, holder.getAdapterPosition());
                return;
            case 3:
                // Closes the button's own dialog and then the download-location dialog kept in
                // target.
                dialogInterface.dismiss();
                ((Dialog) this.target).dismiss();
                return;
            case 4:
                // The list stays open, so the speed changes at once and Ok closes it.
                VideoPlayerActivityVariation player = (VideoPlayerActivityVariation) this.target;
                // which is the chosen row's index into SPEEDS. For example, row 2 gives 1.25x. The
                // value is also kept on the screen.
                player.playbackParameters = new PlaybackParameters(SPEEDS[which]);
                // With no player yet, only the stored value changes.
                if (player.player != null) {
                    player.player.setPlaybackParameters(player.playbackParameters);
                }
                return;
            default:
                // The dialog closes first, then the PIN screen itself finishes.
                dialogInterface.dismiss();
                ((ActivityRetyPin) this.target).finish();
                return;
        }
    }
}
