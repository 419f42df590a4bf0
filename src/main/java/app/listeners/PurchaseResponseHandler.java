/*
 * Handles the billing library's purchase-query and acknowledge results for an InPurchase$1
 * callback, keeping the premium status stored in preferences in step with what the library
 * reports. A query response records status 1 for an acknowledged purchase, starts an
 * acknowledgement for an unacknowledged one with a new instance of this class as listener, and
 * writes 0 for an entry not in PURCHASED state. Every query path then ends with exactly one
 * schedulePurchaseCheck. The acknowledge response sets status 1 and clears billingReady on
 * success, or writes 0 while billingReady is still set.
 */
package app.listeners;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import free.download.allvideodownloader.privatebrowser.activity.InPurchase;
import free.download.allvideodownloader.privatebrowser.activity.InPurchase$1;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;

import app.dispatch.PreferenceWriter;

import java.util.List;
import java.util.Objects;

public final class PurchaseResponseHandler implements PurchasesResponseListener, AcknowledgePurchaseResponseListener {
    public final InPurchase$1 inPurchase;

    /**
     * The int argument is not stored. 1 is passed when the instance serves as the acknowledge
     * listener.
     */
    public PurchaseResponseHandler(InPurchase$1 callback, int i) {
        this.inPurchase = callback;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        InPurchase$1 callback = this.inPurchase;
        Objects.requireNonNull(callback);
        if (billingResult.getResponseCode() == 0) {
            if (list.size() > 0) {
                for (Purchase purchase : list) {
                    // Once an acknowledged purchase clears billingReady, every remaining purchase
                    // in the list is skipped.
                    if (callback.inPurchase.billingReady) {
                        if (purchase.getPurchaseState() == 1) {
                            if (!purchase.isAcknowledged()) {
                                AcknowledgePurchaseParams build = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                                AcknowledgePurchaseResponseListener listener = new PurchaseResponseHandler(callback, 1);
                                // acknowledgePurchase does not wait. Its result arrives later in
                                // onAcknowledgePurchaseResponse, and the loop and the rescheduling
                                // continue meanwhile.
                                callback.inPurchase.billingClient.acknowledgePurchase(build, listener);
                            } else if (purchase.isAcknowledged()) {
                                PreferenceWriter.putIntPreference(callback.inPurchase.preferences, "ad_in_app_prem_status", 1);
                                callback.inPurchase.billingReady = false;
                            }
                        } else if (callback.inPurchase.billingReady) {
                            PreferenceWriter.putIntPreference(callback.inPurchase.preferences, "ad_in_app_prem_status", 0);
                        }
                    }
                }
                InPurchase.schedulePurchaseCheck(callback.inPurchase);
                return;
            }
            InPurchase.schedulePurchaseCheck(callback.inPurchase);
            return;
        }
        InPurchase.schedulePurchaseCheck(callback.inPurchase);
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        InPurchase$1 callback = this.inPurchase;
        Objects.requireNonNull(callback);
        if (billingResult.getResponseCode() == 0) {
            callback.inPurchase.preferences.edit().putInt("ad_in_app_prem_status", 1).apply();
            AnalyticsUtil.setBasicEvent("inapp_ok_2");
            callback.inPurchase.billingReady = false;
            return;
        }
        InPurchase iNAPPActivity = callback.inPurchase;
        // On failure, 0 is written only while billingReady is still set, so a premium status
        // already recorded, which cleared the flag, is kept.
        if (iNAPPActivity.billingReady) {
            PreferenceWriter.putIntPreference(iNAPPActivity.preferences, "ad_in_app_prem_status", 0);
        }
    }
}
