package free.download.allvideodownloader.privatebrowser.activity;

import android.view.View;
import android.webkit.WebView;

import app.dispatch.TaskDispatcher;

import free.download.allvideodownloader.privatebrowser.Vidapp;

/**
 * The download button on a page: after the interstitial, TaskDispatcher kind 26 and
 * task2.ActionRunnable kind 13 open VideoLinksActivity for the page, with its title.
 */
public class MainActivity$2 implements View.OnClickListener {
    public final MainActivity this$0;

    public MainActivity$2(MainActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        WebView webView = this$0.getCurrentWebView();
        String title = webView == null || webView.getTitle() == null ? "" : webView.getTitle();
        Vidapp.getInstance().DisplayAd(this$0, false, new TaskDispatcher(this, title));
    }
}
