/*
 * Shows an "Open in new tab" / "Copy URL" menu when a link or image in the browser's WebView is
 * long-pressed. It classifies the press with getHitTestResult and works out a link (title) and an
 * image address (url). It then merges these into one title and one target URL, and hands the URL
 * with code 1 to DialogActionListener, which acts on the chosen item. Returning false leaves the
 * press to the WebView's default handling.
 */
package app.listeners;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

import java.util.Objects;

public final class WebViewLongPressListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public WebViewLongPressListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        MainActivity activity = this.activity;
        Objects.requireNonNull(activity);
        WebView centerWebView = (WebView) view;
        WebView.HitTestResult hitTestResult = centerWebView.getHitTestResult();
        int type = hitTestResult.getType();
        String url;
        String title;

        // Phone numbers and map addresses get no menu; returning false lets the press pass on.
        if (type == WebView.HitTestResult.PHONE_TYPE) {
            return false;
        } else if (type == WebView.HitTestResult.GEO_TYPE) {
            return false;
        } else if (type == WebView.HitTestResult.UNKNOWN_TYPE || type == WebView.HitTestResult.EMAIL_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // Ask the page for the focused node: "url" holds the link, "src" an image inside it
            url = null;
            title = null;
            final Handler handler = new Handler();
            final Message message = handler.obtainMessage();
            centerWebView.requestFocusNodeHref(message);
            url = message.getData().getString("url");
            // Empty strings count as absent, so the null test below treats them the same way.
            if ("".equals(url)) url = null;
            String url2 = message.getData().getString("src");
            if ("".equals(url2)) url2 = null;
            // With neither a link nor an image under the press, there is nothing to offer.
            if (url == null && url2 == null) return false;
            // Here title carries the link and url carries the image, matching the other branches
            // before they are merged.
            title = url;
            url = url2;
        } else if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            url = null;
            // Get the url of the link
            title = hitTestResult.getExtra();
        } else if (type == WebView.HitTestResult.IMAGE_TYPE) {
            title = null;
            // Get the url of the image
            url = hitTestResult.getExtra();
        } else return false;

        String[] options = new String[]{"Open in new tab", "Copy URL"};
        // The merge works as follows. With only a link, the link is both title and URL. With only
        // an image, the title becomes "Image: " plus the image URL. With both, the link wins, so
        // an image inside a link opens the link. Both are null only when getExtra returned null,
        // which throws.
        if (url == null) {
            if (title == null) throw new IllegalArgumentException("Bad null arguments in showLongPressMenu");
            url = title;
        } else if (title == null) title = "Image: " + url;
        else url = title;

        new AlertDialog.Builder(activity).setTitle(title).
                setItems(options, new DialogActionListener(activity, url, 1)).
                show();


        // Consuming the long press stops the WebView's own context handling.
        return true;
    }
}
