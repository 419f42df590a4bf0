/*
 * Hides the soft keyboard attached to a given view's window, as a Runnable that can be posted for
 * later execution. Both code branches run the same steps, so the code does not change behaviour. A
 * null view or a missing input method service makes the run a no-op.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

public final class KeyboardHideRunnable implements Runnable {
    public final View view;
    public final AppCompatActivity activity;
    public final int code;

    public KeyboardHideRunnable(View view, AppCompatActivity appCompatActivity, int code) {
        this.code = code;
        this.view = view;
        this.activity = appCompatActivity;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0: {
                View view = this.view;
                Activity activity = this.activity;
                if (view != null) {
                    // "input_method" is Context.INPUT_METHOD_SERVICE. getSystemService can return
                    // null, hence the check below.
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                    if (inputMethodManager != null) {
                        // The window token identifies which window's keyboard to hide. Flag 0 sets
                        // neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS.
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                View view = this.view;
                Activity activity = this.activity;

                if (view != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
