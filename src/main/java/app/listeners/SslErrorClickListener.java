/*
 * Handles the buttons of a WebView SSL error prompt. Code 0 tells the SslErrorHandler to continue
 * loading despite the certificate error, and any other code cancels the load.
 */
package app.listeners;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslErrorClickListener implements DialogInterface.OnClickListener {
    public final int code;
    public final SslErrorHandler handler;

    public SslErrorClickListener(SslErrorHandler handler, int code) {
        this.code = code;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (code) {
            case 0: {
                SslErrorHandler handler = this.handler;
                handler.proceed();
                return;
            }
            default: {
                SslErrorHandler handler = this.handler;
                handler.cancel();
            }
        }
    }
}
