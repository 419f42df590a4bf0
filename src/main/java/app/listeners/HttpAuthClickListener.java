/*
 * Handles the buttons of a WebView HTTP authentication dialog. Code 0 sends the user name and
 * password typed into the dialog to the HttpAuthHandler, and any other code cancels the
 * authentication request.
 */
package app.listeners;

import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import free.download.allvideodownloader.privatebrowser.R;

public final class HttpAuthClickListener implements DialogInterface.OnClickListener {
    public final int code;
    public final HttpAuthHandler handler;

    public HttpAuthClickListener(HttpAuthHandler handler, int code) {
        this.code = code;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (code) {
            case 0: {
                HttpAuthHandler handler = this.handler;
                // The cast requires the listener to be attached to a Dialog whose layout contains
                // the username and password EditTexts. Both values are sent exactly as typed,
                // empty strings included.
                Dialog dialog = (Dialog) dialogInterface;
                handler.proceed(((EditText) dialog.findViewById(R.id.username)).getText().toString(), ((EditText) dialog.findViewById(R.id.password)).getText().toString());
                return;
            }
            default: {
                HttpAuthHandler handler = this.handler;
                handler.cancel();
            }
        }
    }
}
