/*
 * Serves several unrelated callbacks through shared instances told apart by a kind number. As a
 * task listener it records in default shared preferences that the user rated the app. As a parse
 * handler it forwards a non-empty result list to the listener held in Utils and logs a success
 * event, or reports a local extraction failure otherwise.
 */
package app.media.bundle;

import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.activity.AutoStatuesSaverActivity;
import free.download.allvideodownloader.privatebrowser.listener.ApiResListener;
import free.download.allvideodownloader.privatebrowser.parse.PaserResultHandler;
import free.download.allvideodownloader.privatebrowser.utils.Utils;
import free.download.allvideodownloader.privatebrowser.utils.AutoFileSaveListener;

import app.dispatch.AnalyticsLogger;

import java.util.ArrayList;
import java.util.List;

public final class BundleCreator implements AutoFileSaveListener, PurchasesUpdatedListener, OnCompleteListener, PaserResultHandler {
    /**
     * Each constant fixes a kind: 15 and 16 are the auto-saver's file markers, 17 the purchase
     * listener, 18 the review-flow completion, 19 and 20 the worker's file markers, 21 the
     * Instagram parse result.
     */
    public static final BundleCreator GEN_FILE_GALLERY = new BundleCreator(15);
    public static final BundleCreator GEN_FILE_NO_MEDIA = new BundleCreator(16);
    public static final BundleCreator VARIANT_17 = new BundleCreator(17);
    public static final BundleCreator MARK_RATED_ON_REVIEW_DONE = new BundleCreator(18);
    public static final BundleCreator WORKER_GEN_FILE_GALLERY = new BundleCreator(19);
    public static final BundleCreator WORKER_GEN_FILE_NO_MEDIA = new BundleCreator(20);
    public static final BundleCreator INSTAGRAM_PARSE_HANDLER = new BundleCreator(21);
    /**
     * Only handleStatusEvent switches on this value; the other callbacks ignore it.
     */
    public final int kind;

    public BundleCreator(int id) {
        this.kind = id;
    }

    @Override
    public void onComplete(Task task) {
        // Sets app_user_rated_app whatever the task's outcome, since isSuccessful() is not
        // checked; apply() commits asynchronously.
        PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance()).edit().putBoolean("app_user_rated_app", true).apply();
    }

    @Override
    public void parseData(ArrayList arrayList) {
        // A null or empty list is treated as a failed local extraction, and nothing is forwarded
        // or logged.
        if (arrayList == null || arrayList.size() <= 0) {
            Utils.onLocalExtractFailed();
            return;
        }
        ApiResListener apiResListener = Utils.apiResListener;
        if (apiResListener != null) {
            // Forwards with code 2 and tag "in4". With no listener registered the list is dropped,
            // yet the success event below is still logged.
            apiResListener.onResGet(2, null, arrayList, "in4");
        }
        AnalyticsLogger.logEvent("type", "in", "extract_local_success");
    }

    public void handleStatusEvent(int i, String str) {
        switch (this.kind) {
            case 15:
                int index = AutoStatuesSaverActivity.DEFAULT_INDEX;
                return;
            case 16:
                int index2 = AutoStatuesSaverActivity.DEFAULT_INDEX;
                return;
            default:
        }
    }

    @Override // com.android.billingclient.api.PurchasesUpdatedListener
    public void onPurchasesUpdated(BillingResult iInAppBillingResAlias, List list) {
    }
}
