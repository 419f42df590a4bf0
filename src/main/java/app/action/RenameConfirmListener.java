package app.action;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress.DownloadViewHolder;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;
import java.util.Objects;

/**
 * Applies the name typed in the rename dialog to the file on disk and to the list records.
 */
public final class RenameConfirmListener implements View.OnClickListener {
    public final DownloadViewHolder holder;
    public final EditText editText;
    public final int position;
    public final Dialog dialog;

    public RenameConfirmListener(DownloadViewHolder downloadViewHolder, EditText editText, int position, Dialog dialog) {
        this.holder = downloadViewHolder;
        this.editText = editText;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        DownloadViewHolder holder = this.holder;
        EditText editText = this.editText;
        int position = this.position;
        Dialog dialog = this.dialog;
        Objects.requireNonNull(holder);
        String title = editText.getText().toString().trim();
        // Empty or whitespace-only input keeps the dialog open so the user can correct it.
        if (title.isEmpty()) {
            Utils.showToastMsg("File Name is Empty", holder.fragment.getActivity(), true);
            return;
        }
        String verifiedTitle = Utils.VerifyTitle(title);
        // An empty result from VerifyTitle is taken as a rejected name, and the dialog stays open.
        if (verifiedTitle.isEmpty()) {
            Utils.showToastMsg("File Name has invalid character", holder.fragment.getActivity(), true);
            return;
        }
        if (holder.info.getFilePath() != null) {
            File file = new File(holder.info.getFilePath());
            // The old extension, with its dot, is always kept, e.g. path "/d/a.mp4" with input "b"
            // gives "/d/b.mp4". It is taken from the file name only; a name with no '.' keeps none.
            String extension = file.getName().lastIndexOf(".") == -1 ? "" : file.getName().substring(file.getName().lastIndexOf("."));
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                String path = parentFile.getPath();
                if (parentFile.exists()) {
                    File oldFile = new File(parentFile, file.getName());
                    String name = file.getName();
                    int dotIndex = name.lastIndexOf(".");
                    if (dotIndex > 0) {
                        name = name.substring(0, dotIndex);
                    }
                    File newFile = new File(parentFile, verifiedTitle + extension);
                    // The file is already missing, so the method returns here and the dialog stays
                    // open.
                    if (!oldFile.exists()) {
                        return;
                    }
                    // Another file already at the new name is not replaced (the same name in other
                    // letter case is this file), and a failed rename keeps the dialog open with a
                    // message.
                    if ((newFile.exists() && !newFile.getName().equalsIgnoreCase(oldFile.getName())) || !oldFile.renameTo(newFile)) {
                        Utils.showToastMsg("File could not be renamed", holder.fragment.getActivity(), true);
                        return;
                    }
                    // Records are updated once the rename succeeds; the list entry only while the
                    // position is within the download list.
                    if (position != -1 && holder.fragment.downloadList.size() > 0 && holder.fragment.downloadList.size() > position) {
                        holder.fragment.downloadList.get(position).updateFilePath(path + "/" + verifiedTitle + extension);
                    }
                    holder.info.updateFilePath(path + "/" + verifiedTitle + extension);
                    // Saves the new path under the item id so later actions use it rather than
                    // the stale one.
                    holder.fragment.movedFilePaths.put(holder.info.getId(), path + "/" + verifiedTitle + extension);
                    holder.fragment.loadList();
                }
            }
        }
        // The dialog closes here after a rename, and when the download has no file or folder to rename.
        dialog.dismiss();
    }
}
