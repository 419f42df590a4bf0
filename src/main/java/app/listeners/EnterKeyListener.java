/*
 * Submits the URL bar when Enter is pressed. On an Enter key-down, it loads the typed text in the
 * main activity's web view, moves focus from the URL field to the web view and consumes the event.
 * Other keys and key-ups return false, so normal key handling continues.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

import java.util.Objects;

public final class EnterKeyListener implements View.OnKeyListener {
    public final MainActivity activity;

    public EnterKeyListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        MainActivity mainActivity = this.activity;
        Objects.requireNonNull(mainActivity);
        // Only handle a key-down of the Enter key (keycode 66)
        if (keyEvent.getAction() != 0 || i != 66) {
            return false;
        }
        // The text is read at the moment of the key press, and loadUrl receives true as its third
        // argument.
        mainActivity.loadUrl(mainActivity.urlInput.getText().toString(), mainActivity.getWebView(), true);
        mainActivity.getWebView().requestFocus();
        mainActivity.urlInput.clearFocus();
        return true;
    }
}
