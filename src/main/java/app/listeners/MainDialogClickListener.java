/*
 * Handles the buttons of dialogs shown by MainActivity, with the mode given at construction
 * choosing the action, and each branch dismisses the dialog before acting. Mode 0 opens settings
 * and refreshes the tabs. Mode 1 closes all tabs and reopens a single blank one. Modes 2 and 3 use
 * the activity's primary link, or its fallback when the primary is empty, to show a URL dialog or
 * start a link download. Any other mode opens a feedback screen carrying the current page address.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.AppFeedbackActivity;
import free.download.allvideodownloader.privatebrowser.activity.DownloadFromLinkActivity;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;

import java.util.HashMap;
import java.util.Objects;

public final class MainDialogClickListener implements View.OnClickListener {

    public final int mode;

    public MainDialogClickListener(MainActivity activity, Dialog dialog, int mode) {
        this.mode = mode;

        this.activity = activity;
        this.dialog = dialog;
    }

    public final MainActivity activity;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            default: {
                MainActivity activity = this.activity;
                Dialog dialog2 = this.dialog;
                Objects.requireNonNull(activity);
                dialog2.dismiss();
                Intent intent = new Intent(activity, AppFeedbackActivity.class);
                // The text in the page URL view is sent as page_url, so the feedback screen
                // receives whatever address the bar shows at click time.
                intent.putExtra("page_url", activity.pageUrlView.getText().toString());
                activity.startActivity(intent);
                break;
            }

            case 0:
                MainActivity activity2 = this.activity;
                Dialog dialog3 = this.dialog;
                Objects.requireNonNull(activity2);
                dialog3.dismiss();
                activity2.openSettings();
                activity2.refreshTabs();
                break;

            case 1:
                MainActivity activity = this.activity;
                Dialog dialog = this.dialog;
                Objects.requireNonNull(activity);
                dialog.dismiss();
                // Close every tab and start over with a single empty one
                if (activity.tabs != null && activity.tabs.size() > 0) {
                    // Each web view is removed from the webviews container and then destroyed. The
                    // list is cleared only after the loop, so the indexes stay valid while
                    // iterating.
                    for (int i8 = 0; i8 < activity.tabs.size(); i8++) {
                        ((FrameLayout) activity.findViewById(R.id.webviews)).removeView(activity.tabs.get(i8).webView);
                        activity.tabs.get(i8).webView.destroy();
                    }
                    activity.tabs.clear();
                    // Reset because the list is now empty and no old index can remain valid before
                    // the replacement view is created.
                    MainActivity.currentTabIndex = 0;
                    WebView webView = activity.createWebView(null);
                    activity.selectWebView(webView);
                    activity.openUrl("", webView, true);
                }
                // These steps run even when there were no tabs to close, so getCurrentWebView must
                // return a view in that case too. The tab count is set to 1 on both paths.
                activity.getCurrentWebView().setVisibility(View.VISIBLE);
                activity.urlBar.setText(activity.getCurrentWebView().getUrl());
                activity.updateForUrl(activity.getCurrentWebView().getUrl());
                activity.updateTabCount(1);
                activity.getCurrentWebView().requestFocus();
                activity.checkUrlForDownload(activity.getCurrentWebView().getUrl(), activity.getCurrentWebView());
                activity.refreshTabs();
                break;

            case 2:
                MainActivity activity5 = this.activity;
                Dialog dialog5 = this.dialog;
                Objects.requireNonNull(activity5);
                dialog5.dismiss();

                // isEmpty is called on primaryLink, so primaryLink must not be null here. When it
                // is empty, fallbackLink is passed as it is.
                if (!activity5.primaryLink.isEmpty())
                    activity5.showUrlDialog(activity5.primaryLink);
                else
                    activity5.showUrlDialog(activity5.fallbackLink);
                AnalyticsUtil.setBasicEvent("url_dialog_open");
                break;

            case 3:
                MainActivity activity6 = this.activity;
                Dialog dialog6 = this.dialog;
                Objects.requireNonNull(activity6);
                dialog6.dismiss();
                Intent intent1 = new Intent(activity6, DownloadFromLinkActivity.class);
                intent1.putExtra("type", "main");

                if (!activity6.primaryLink.isEmpty())
                    intent1.putExtra("other_link", activity6.primaryLink);
                else
                    intent1.putExtra("other_link", activity6.fallbackLink);
                // The analytics event marks the download as started from this dialog and is sent
                // before the screen launches.
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "dialog");
                AnalyticsUtil.setCustomEvent("urldownload_click", params);
                activity6.startActivity(intent1);
                break;
        }
    }
}
