package free.download.allvideodownloader.privatebrowser.activity;

import android.view.View;
import android.webkit.WebView;

import app.dispatch.TaskDispatcher;

import free.download.allvideodownloader.privatebrowser.Vidapp;

/**
 * The download button on a page: after the interstitial, TaskDispatcher kind 26 and
 * task2.ActionRunnable kind 13 open VideoLinksActivity for the page, with its title.
 */
public class MainDownloadClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainDownloadClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebView webView = activity.getCurrentWebView();
        // Never null: an empty title is passed when there is no current tab or the page has no
        // title.
        String title = webView == null || webView.getTitle() == null ? "" : webView.getTitle();
        // The ad runs first; the dispatcher carries this listener and the title so the links
        // screen opens afterwards.
        Vidapp.getInstance().DisplayAd(activity, false, new TaskDispatcher(this, title));
    }
}
