/*
 * Handles a tap on one of the actions in a local video's options dialog, choosing the action by
 * kind and the video by position in the fragment's videos list. Kind 0 shows an ad through the app
 * singleton and hands the fragment, position and dialog to a PlayVideoAdListener. Kind 1 shares
 * the file, kind 2 replaces the dialog with a properties alert, and any other kind shows a loading
 * dialog and starts audio extraction. The two constructors set the same fields and differ only in
 * parameter order.
 */
package app.video;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.listeners.DialogDismissClickListener;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.FragmentLocalVideoCharacter;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.AudioExtractRunnable;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.PlayVideoAdListener;

import java.io.File;
import java.util.Objects;

public final class DialogClickListener implements View.OnClickListener {
    public final FragmentLocalVideoCharacter fragment;
    public final int position;
    public final Dialog dialog;
    public final int kind;

    @Override
    public final void onClick(View v) {
        int i = kind;
        if (i == 0) {
            FragmentLocalVideoCharacter fragment = this.fragment;
            int position = this.position;
            Dialog dialog = this.dialog;
            // Fails fast with a NullPointerException if the listener was built without a fragment.
            Objects.requireNonNull(fragment);
            Vidapp.getInstance().DisplayAd((AppCompatActivity) fragment.getContext(), false, new PlayVideoAdListener(fragment, position, dialog));
        } else if (i == 1) {
            FragmentLocalVideoCharacter fragment2 = this.fragment;
            int position = this.position;
            Dialog dialog2 = this.dialog;
            Objects.requireNonNull(fragment2);
            try {
                // FileProvider turns the file path into a content URI under the app's provider
                // authority. It throws if the path lies outside the provider's configured paths,
                // and the catch below absorbs that.
                Uri uriForFile =
                        FileProvider.getUriForFile(fragment2.getContext(), "free.download.allvideodownloader.privatebrowser.provider", new File(fragment2.videos.get(position).getPath()));
                Intent intent = new Intent("android.intent.action.SEND");
                intent.addFlags(1);
                intent.setType("video/*");
                intent.putExtra("android.intent.extra.STREAM", uriForFile);
                fragment2.getContext().startActivity(Intent.createChooser(intent, "Share Video"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the try, so the dialog closes whether or not sharing succeeded.
            dialog2.dismiss();
        } else if (i == 2) {
            FragmentLocalVideoCharacter fragment3 = this.fragment;
            Dialog dialog3 = this.dialog;
            int position = this.position;
            Objects.requireNonNull(fragment3);
            dialog3.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment3.getContext());
            builder.setTitle("Properties");
            String fileText = "File: " + fragment3.videos.get(position).getDisplayName();
            String path = fragment3.videos.get(position).getPath();
            // Used for the path line: for "/storage/Movies/a.mp4" the slash before a.mp4 makes the
            // line read "/storage/Movies".
            int lastSlash = path.lastIndexOf("/");
            // Size is stored as a string; a missing one shows no size, as the list row does.
            String size = fragment3.videos.get(position).getSize();
            String sizeText = "Size : " + (size == null || size.isEmpty() ? "" : Formatter.formatFileSize(fragment3.getContext(), Long.parseLong(size)));
            String displayName = fragment3.videos.get(position).getDisplayName();
            // Takes the text after the last dot, so "clip.final.mp4" gives "mp4". A name with no
            // dot gives lastIndexOf -1, so the whole name is shown.
            String formatText = "Format : " + displayName.substring(displayName.lastIndexOf(".") + 1);
            // Both sides default to "0", so an empty path or a read that throws shows "0x0".
            String height = "0";
            String width = height;
            try {
                if (fragment3.videos.get(position).getPath() != null && !fragment3.videos.get(position).getPath().isEmpty()) {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        mediaMetadataRetriever.setDataSource(fragment3.videos.get(position).getPath());
                        height = mediaMetadataRetriever.extractMetadata(19);
                        width = mediaMetadataRetriever.extractMetadata(18);
                    } finally {
                        // Frees the native retriever whether or not extraction worked.
                        mediaMetadataRetriever.release();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String resolutionText = "Resolution : " + width + "x" + height;
            builder.setPositiveButton("Ok", DialogDismissClickListener.dismissLocalVideoDialog);
            String pathText = "path: " + path.substring(0, lastSlash);
            // Duration is parsed as a double then truncated to long before formatting; a missing
            // one shows no length, as the list row does.
            String duration = fragment3.videos.get(position).getDuration();
            // For example "61500.9" is passed to timeConversion as 61500.
            String lengthText = "Length : " + (duration == null || duration.isEmpty() ? "" : fragment3.timeConversion((long) Double.parseDouble(duration)));
            builder.setMessage(fileText + "\n\n" + pathText + "\n\n" + sizeText + "\n\n" + lengthText + "\n\n" + formatText + "\n\n" + resolutionText);
            builder.create().show();
        } else {
            FragmentLocalVideoCharacter fragment4 = this.fragment;
            Dialog dialog4 = this.dialog;
            int position = this.position;
            Objects.requireNonNull(fragment4);
            dialog4.dismiss();
            // requireContext throws if the fragment is no longer attached, unlike the getContext
            // calls in the other branches.
            Dialog dialog5 = new Dialog(fragment4.requireContext());
            dialog5.setContentView(R.layout.dialog_for_loading);
            // Not cancelable, so the user cannot dismiss it while extraction is pending; the
            // runnable receives it.
            dialog5.setCancelable(false);
            dialog5.show();
            // Handler() binds to this thread's looper. Posting instead of running inline lets
            // onClick return, so the loading dialog can appear before the runnable runs.
            new Handler().postDelayed(new AudioExtractRunnable(fragment4, position, dialog5), 100);
            AnalyticsUtil.setBasicEvent("click_video_2_music");
        }
    }

    public DialogClickListener(FragmentLocalVideoCharacter fragmentLocalVideoCharacter, int position, Dialog dialog, int kind) {
        this.kind = kind;
        this.fragment = fragmentLocalVideoCharacter;
        this.position = position;
        this.dialog = dialog;
    }

    public DialogClickListener(FragmentLocalVideoCharacter fragmentLocalVideoCharacter, Dialog dialog, int position, int kind) {
        this.kind = kind;
        this.fragment = fragmentLocalVideoCharacter;
        this.dialog = dialog;
        this.position = position;
    }
}
