/*
 * Handles taps on the rows of a downloaded item's options dialog, with the action chosen by a mode
 * code fixed at construction. Every branch first dismisses that options dialog. Modes 0 and 1 then
 * forward to the item's play/pause or close button. Mode 2 opens an alert showing the file path
 * with a COPY choice, mode 3 shares the file through a chooser, and any other mode hides the
 * keyboard. DownloadItemClickListener creates one instance per row, passing the matching mode, the
 * row holder and the options dialog.
 */
package app.action;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.listeners.ButtonTintShowListener;
import app.listeners.DialogActionListener;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.DialogButtonClickListener;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;
import java.util.Objects;

public final class DialogOptionListener implements View.OnClickListener {
    public final Dialog dialog;
    /**
     * Read only in onClick; the holder and dialog are the same for every branch, so the mode alone
     * decides the action.
     */
    public final int mode;
    public final FragmentProgress.DownloadViewHolder holder;

    public DialogOptionListener(FragmentProgress.DownloadViewHolder downloadViewHolder, Dialog dialog, int kind) {
        this.mode = kind;
        this.holder = downloadViewHolder;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                FragmentProgress.DownloadViewHolder downloadViewHolder = this.holder;
                Dialog dialog = this.dialog;
                Objects.requireNonNull(downloadViewHolder);
                // Dismisses first, so the options dialog is already gone when the forwarded click
                // runs.
                dialog.dismiss();
                // callOnClick runs the button's own listener directly, so play/pause reuses the
                // row's existing handling instead of duplicating it.
                downloadViewHolder.playPauseButton.callOnClick();
                return;
            case 1:
                FragmentProgress.DownloadViewHolder downloadViewHolder2 = this.holder;
                Dialog dialog2 = this.dialog;
                Objects.requireNonNull(downloadViewHolder2);
                dialog2.dismiss();
                // Same pattern as mode 0, forwarding to the row's close button.
                downloadViewHolder2.closeButton.callOnClick();
                return;
            case 2:
                FragmentProgress.DownloadViewHolder downloadViewHolder3 = this.holder;
                Dialog dialog3 = this.dialog;
                Objects.requireNonNull(downloadViewHolder3);
                dialog3.dismiss();
                // The location alert needs a live activity as its context; if the fragment is
                // detached or finishing, the tap only dismisses.
                if (downloadViewHolder3.fragment.getActivity() != null && !downloadViewHolder3.fragment.getActivity().isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(downloadViewHolder3.fragment.getActivity());
                    builder.setTitle("Download Location");
                    // Concatenating with an empty string turns a null path into the text "null"
                    // instead of passing null to setMessage.
                    builder.setMessage("" + downloadViewHolder3.info.getFilePath());
                    // Both buttons receive the already-dismissed options dialog; COPY also
                    // receives the holder.
                    builder.setPositiveButton("OK", new DialogButtonClickListener(dialog3));
                    builder.setNegativeButton("COPY", new DialogActionListener(downloadViewHolder3, dialog3));
                    AlertDialog create = builder.create();
                    // The show listener is attached before show(), so it runs when the alert first
                    // appears.
                    create.setOnShowListener(new ButtonTintShowListener(create, 5));
                    create.show();
                    return;
                }
                return;
            case 3:
                FragmentProgress.DownloadViewHolder downloadViewHolder4 = this.holder;
                Dialog dialog4 = this.dialog;
                Objects.requireNonNull(downloadViewHolder4);
                dialog4.dismiss();
                if (downloadViewHolder4.fragment.getActivity() != null && !downloadViewHolder4.fragment.getActivity().isFinishing()) {
                    DownloadInfo info = downloadViewHolder4.info;
                    // Sharing needs a recorded path; without info or a path the tap only
                    // dismisses.
                    if (info != null && info.getFilePath() != null) {
                        Intent intent = new Intent("android.intent.action.SEND");
                        File file = new File(downloadViewHolder4.info.getFilePath());
                        Uri uriForFile;
                        if (Build.VERSION.SDK_INT >= 24) {
                            uriForFile = FileProvider.getUriForFile(downloadViewHolder4.fragment.getActivity(), "free.download.allvideodownloader.privatebrowser.provider", file);
                        } else {
                            uriForFile = Uri.fromFile(file);
                        }
                        if (downloadViewHolder4.info.getName().endsWith(".mp4")) {
                            intent.setType("video/mp4");
                        } else {
                            intent.setType("*/*");
                        }
                        intent.putExtra("android.intent.extra.STREAM", uriForFile);
                        // The text extra is the name, a blank line, then the source URL.
                        intent.putExtra("android.intent.extra.TEXT", downloadViewHolder4.info.getName() + "\n\n" + downloadViewHolder4.info.getUrl());
                        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app
                        // read the content URI.
                        intent.addFlags(1);
                        // Putting the URI in ClipData as well lets the read grant reach the app
                        // picked through the chooser; the app name serves as the clip label.
                        intent.setClipData(ClipData.newUri(downloadViewHolder4.fragment.getActivity().getContentResolver(), downloadViewHolder4.fragment.getActivity().getString(R.string.app_name), uriForFile));
                        // A failure to start the chooser is only logged, and the dialog stays
                        // dismissed.
                        try {
                            downloadViewHolder4.fragment.getActivity().startActivity(Intent.createChooser(intent, "Share"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return;
            default:
                FragmentProgress.DownloadViewHolder downloadViewHolder5 = this.holder;
                Dialog dialog5 = this.dialog;
                // The cast requires the fragment's host to be an AppCompatActivity.
                Utils.hideKeyboard((AppCompatActivity) downloadViewHolder5.fragment.getActivity());
                dialog5.dismiss();
                return;
        }
    }
}
