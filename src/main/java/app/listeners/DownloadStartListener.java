/*
 * Turns a WebView download request into a confirmation dialog that shows the guessed file name and
 * size. Download goes to StoragePermissionDialogListener with the file name and URL, and Open goes
 * to DialogActionListener with the URL and code 0. Cancel uses a no-op listener, so the button
 * simply lets the dialog close.
 */
package app.listeners;

import android.app.AlertDialog;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

import java.util.Objects;

public final class DownloadStartListener implements DownloadListener {
    public final MainActivity activity;

    public DownloadStartListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        MainActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // guessFileName takes the name from the Content-Disposition header if present, otherwise
        // from the URL, and uses the MIME type for the extension.
        String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);

        // Bytes are divided by 1024 twice, so 3145728 bytes shows as "Size: 3.00 MB".
        String msg = String.format("Filename: %s\nSize: %.2f MB", filename.trim(), (double) contentLength / 1024.0 / 1024.0);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Download");
        builder.setMessage(msg);
        builder.setPositiveButton("Download", new StoragePermissionDialogListener(activity, filename, url));
        builder.setNeutralButton("Open", new DialogActionListener(activity, url, 0));
        builder.setNegativeButton("Cancel", DialogDismissClickListener.noopFirst);

        AlertDialog alertDialog = builder.create();
        // Code 1 colours all three buttons, matching the positive, neutral and negative buttons
        // set above.
        alertDialog.setOnShowListener(new ButtonColorShowListener(alertDialog, 1));
        alertDialog.show();

    }
}
