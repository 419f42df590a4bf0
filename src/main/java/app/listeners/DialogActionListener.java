/*
 * Handles clicks on three kinds of dialogs, with the mode set at construction choosing what the
 * click does. The first constructor pairs a MainActivity with a URL for modes 0 and 1. The second
 * constructor always sets mode 2 and pairs a download view holder with the dialog it must close.
 * Mode 0 hands the URL to the system as a view intent and shows an alert when nothing can open it.
 * Mode 1 uses the clicked item index to either open the URL in a new web view or copy it. Any
 * other mode copies the download's file path.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.Objects;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    /**
     * Picks the branch in onClick. Modes 0 and 1 come from the caller, while the holder
     * constructor fixes the mode at 2, which falls into the default branch.
     */
    public final int mode;
    /**
     * Target and payload are kept as Object and cast back in onClick, so their runtime types must
     * match the mode: MainActivity and String for 0 and 1, holder and Dialog otherwise.
     */
    public final Object target;
    public final Object payload;

    public DialogActionListener(MainActivity activity, String url, int mode) {
        this.mode = mode;
        this.target = activity;
        this.payload = url;
    }

    public DialogActionListener(FragmentProgress.DownloadViewHolder holder, Dialog dialog) {
        this.mode = 2;
        this.target = holder;
        this.payload = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int itemIndex) {
        switch (mode) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                String url = (String) payload;
                Objects.requireNonNull(activity);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                // startActivity throws when no installed app can handle the intent. The catch
                // shows a short alert instead of letting the exception escape the click.
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    new AlertDialog.Builder(activity)
                            .setTitle("Open")
                            .setMessage("Can't open files of this type. Try downloading instead.")
                            .setPositiveButton("OK", DialogDismissClickListener.noopSecond)
                            .show();
                }
                break;
            }

            case 1: {
                MainActivity activity = (MainActivity) target;
                String url = (String) payload;
                Objects.requireNonNull(activity);
                // Index 0 opens the URL in a freshly created and selected web view, and index 1
                // copies it as plain text labelled URL. Any other index does nothing.
                switch (itemIndex) {
                    case 0:
                        WebView webView = activity.createWebView(null);
                        activity.selectWebView(webView);
                        activity.openUrl(url, webView, true);

                        break;

                    case 1: {
                        ClipboardManager clipboard = (ClipboardManager)
                                activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData uri = ClipData.newPlainText("URL", url);
                        clipboard.setPrimaryClip(uri);
                        break;
                    }
                }

                break;
            }

            default: {
                FragmentProgress.DownloadViewHolder holder =
                        (FragmentProgress.DownloadViewHolder) target;
                Dialog dialog2 = (Dialog) payload;
                Objects.requireNonNull(holder);
                // The dialog is dismissed before the copy, so it closes even when getting the
                // activity, clipboard or file path throws. Such failures are only printed.
                dialog2.dismiss();
                try {
                    ClipboardManager clipboard = (ClipboardManager)
                            holder.fragment.getActivity()
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("path", holder.info.getFilePath());
                    clipboard.setPrimaryClip(clip);
                    Utils.showToastMsg("Path Copied", holder.fragment.getActivity(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
        }
    }
}
