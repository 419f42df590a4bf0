/*
 * Handles the two buttons of the paste-a-link screen by reading and writing fields of the given
 * DownloadFromLinkActivity. Code 0 copies the first clipboard item into the link field. Any other
 * code reads the field, trims it and runs it through a chain of checks: empty, invalid URL, then a
 * link the app rejects, which opens an explanatory dialog. A link that passes gets a network check
 * and is then handed to Utils.checkVideoLink, with PastedLinkResultListener receiving the result.
 */
package app.listeners;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.DownloadFromLinkActivity;
import free.download.allvideodownloader.privatebrowser.activity.PastedLinkResultListener;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

public final class DownloadLinkClickListener implements View.OnClickListener {

    public final int code;
    public final DownloadFromLinkActivity activity;

    public DownloadLinkClickListener(DownloadFromLinkActivity activity, int code) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                DownloadFromLinkActivity fromLinkActivity = this.activity;
                ClipboardManager clipboardManager = fromLinkActivity.clipboardManager;
                // If the activity's clipboardManager is unset, a paste tap does nothing; the same
                // happens when the clipboard holds no primary clip.
                if (clipboardManager == null) return;
                if (clipboardManager.hasPrimaryClip()) {
                    ClipData clipData = fromLinkActivity.clipboardManager.getPrimaryClip();
                    if (clipData == null) return;
                    // coerceToText turns a non-text item, such as a URI or intent, into text, so
                    // the field always receives a string. Only item 0 is used when the clip holds
                    // several.
                    String charSequence = clipData.getItemAt(0).coerceToText(fromLinkActivity).toString();
                    fromLinkActivity.linkInput.setText(charSequence.toString());
                    fromLinkActivity.linkInput.requestFocus();
                    // The event is logged only after a successful paste, not when the clipboard is
                    // empty.
                    AnalyticsUtil.setBasicEvent("paste_url");
                }
                return;
            default:
                DownloadFromLinkActivity linkActivity = this.activity;
                if (linkActivity.linkInput.getText() != null) {
                    // The link is stored on the activity, not in a local, so
                    // PastedLinkResultListener and other activity code see the same trimmed value.
                    // Because of the trim, a field holding only spaces counts as empty below.
                    linkActivity.currentLink = linkActivity.linkInput.getText().toString().trim();
                    // The keyboard is hidden before any outcome, so it closes whether the link is
                    // accepted or rejected.
                    Utils.hideKeyboard(linkActivity);
                    if (linkActivity.currentLink.isEmpty()) {
                        Utils.showToastMsg("Please paste link to download", linkActivity, true);
                    } else if (!Utils.IsValidUrl(linkActivity.currentLink)) {
                        Utils.showToastMsg("Please Enter valid URL", linkActivity, true);
                    } else if (Utils.IsNonVideoURL(linkActivity.currentLink) || Utils.hasNonValidUrl(linkActivity.currentLink)) {
                        final Dialog dialog = new Dialog(linkActivity);
                        // 1 is Window.FEATURE_NO_TITLE, and it must be requested before
                        // setContentView.
                        dialog.requestWindowFeature(1);
                        dialog.setContentView(R.layout.dialog_yt_not_supported);
                        // ColorDrawable(0) is transparent, so only the layout's own background
                        // shows.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);
                        final TextView textView = (TextView) dialog.findViewById(R.id.txtSubMit);
                        final RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.realtiveFeedBack);
                        // The submit text only closes the dialog, while the feedback area passes
                        // both the activity and the dialog to MultiActionClickListener.
                        textView.setOnClickListener(new DialogCloseClickListener(dialog, 0));
                        relativeLayout.setOnClickListener(
                                new MultiActionClickListener(linkActivity, dialog)
                        );
                        dialog.show();
                    } else {
                        if (Utils.isNetworkAvailable(linkActivity)) {
                            // 0 is View.VISIBLE and 8 is View.GONE, so the checking layout
                            // replaces any earlier error layout while the request runs.
                            linkActivity.checkLayout.setVisibility(0);
                            linkActivity.errorLayout.setVisibility(8);
                            Utils.checkVideoLink(linkActivity, linkActivity.currentLink, "", "from_paste", new PastedLinkResultListener(linkActivity));
                        } else {
                            Utils.showToastMsg("No Internet", linkActivity, true);
                        }
                        // Logged for every link that passes the checks, even when there is no
                        // network and no request was sent.
                        AnalyticsUtil.setBasicEvent("check_url");

                    }
                    return;

                }
        }
    }
}
