package free.download.allvideodownloader.privatebrowser.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.listeners.HttpAuthClickListener;
import app.listeners.SslErrorClickListener;
import app.task.HistoryInsertTask;

import free.download.allvideodownloader.privatebrowser.R;

import java.io.ByteArrayInputStream;

/**
 * The WebViewClient of every tab: keeps the URL bar and home/browser views in step with the page,
 * records visited pages, runs the ad blocker and asks about SSL errors and HTTP logins.
 */
public class MainWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public MainWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Background tabs load too; only the shown one drives the URL bar.
        if (view == activity.getCurrentWebView()) activity.showPageUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view == activity.getCurrentWebView()) {
            // Only the shown tab hides the bar; a background tab finishing must not hide it while
            // the visible page is still loading.
            activity.progressBar.setVisibility(View.GONE);
        }
        // Runs for every tab, so titles of background tabs in the tab list update too.
        activity.refreshTabList();
        // Only real pages go into history; the insert uses the database, so it runs off the UI
        // thread.
        if (url != null && url.startsWith("http")) {
            new Thread(new HistoryInsertTask(activity, view.getTitle(), url, view.getFavicon())).start();
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Answering with an empty text/plain body keeps the request from reaching the ad host; the
        // page sees a finished zero-byte response.
        if (activity.adBlockEnabled && MainActivity.isAdHost(request.getUrl().getHost())) {
            return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Not cancelable, so the handler is always answered by one of the two buttons: 0 goes with
        // Continue, 1 with Cancel.
        new AlertDialog.Builder(activity)
                .setTitle("Security warning")
                .setMessage("The certificate of this site is not trusted. Continue anyway?")
                .setPositiveButton("Continue", new SslErrorClickListener(handler, 0))
                .setNegativeButton("Cancel", new SslErrorClickListener(handler, 1))
                .setCancelable(false)
                .show();
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // HttpAuthClickListener reads R.id.username and R.id.password from this dialog.
        new AlertDialog.Builder(activity)
                .setTitle("Sign in to " + host)
                .setView(activity.getLayoutInflater().inflate(R.layout.dialog_http_auth, null))
                .setPositiveButton("Sign in", new HttpAuthClickListener(handler, 0))
                .setNegativeButton("Cancel", new HttpAuthClickListener(handler, 1))
                .setCancelable(false)
                .show();
    }
}
