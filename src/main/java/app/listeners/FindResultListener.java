/*
 * Shows in-page search progress in the activity's findResultText as "current / total", or "Not
 * found" when there are no matches.
 */
package app.listeners;

import android.webkit.WebView;
import android.widget.TextView;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

public final class FindResultListener implements WebView.FindListener {
    public final MainActivity activity;


    public FindResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        TextView textView = activity.findResultText;
        // activeMatchOrdinal is zero-based, so the first of 5 matches shows "1 / 5". The text is
        // rewritten on every callback, whether or not counting is done.
        textView.setText(numberOfMatches == 0 ? "Not found" : String.format("%d / %d", Integer.valueOf(activeMatchOrdinal + 1), Integer.valueOf(numberOfMatches)));
    }
}
