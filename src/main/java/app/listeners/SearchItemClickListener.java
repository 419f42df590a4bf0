/*
 * Handles a tap on a search suggestion by loading whatever the URL input holds into the current
 * WebView. The tapped position and id are ignored.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

public final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public SearchItemClickListener( MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MainActivity activity=this.activity;
        activity.getCurrentWebView().requestFocus();
        // The URL comes from urlInput, not from the clicked item. Focus moves to the web view
        // first, and then the input's focus is cleared.
        activity.loadUrl(activity.urlInput.getText().toString(), activity.getCurrentWebView(), true);
        activity.urlInput.clearFocus();
    }
}
