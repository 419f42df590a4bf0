/*
 * Drives the find-in-page bar of MainActivity. Mode 0 moves to the next match in the current web
 * view, mode 1 moves to the previous match, and any other mode clears matches, empties the input
 * and hides the search pane.
 */
package app.listeners;

import android.view.View;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

public final class SearchPaneClickListener implements View.OnClickListener {
    public final int mode;

    public SearchPaneClickListener(MainActivity activity, int mode) {
        this.mode = mode;

        this.activity = activity;
    }

    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 1: {
                MainActivity activity = this.activity;
                activity.hideKeyboard();
                // findNext(false) steps backwards through matches left by an earlier find on the
                // same web view.
                activity.getCurrentWebView().findNext(false);
                break;
            }
            case 0:
                MainActivity mainActivity = activity;
                mainActivity.hideKeyboard();
                mainActivity.getCurrentWebView().findNext(true);
                break;

            default:
                MainActivity hostActivity = activity;
                // Clearing matches and focusing the web view before the pane is hidden returns
                // input to the page once the bar closes.
                hostActivity.getCurrentWebView().clearMatches();
                hostActivity.findInput.setText("");
                hostActivity.getCurrentWebView().requestFocus();
                hostActivity.findViewById(R.id.searchPane).setVisibility(View.GONE);
                hostActivity.hideKeyboard();
                break;
        }
    }
}
