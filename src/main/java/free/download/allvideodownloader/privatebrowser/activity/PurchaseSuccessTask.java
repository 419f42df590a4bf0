/*
 * Handles the outcome of acknowledging one subscription purchase. On success it stores premium
 * status 1, shows the success dialog and sends analytics; on failure it stores 0. The one-element
 * successShown array is shared state: every task given the same array sees one flag. So the status
 * write of 1, the dialog and the analytics run at most once for that array, and a later failure
 * cannot reset the status to 0 once success was shown. The activity is reached through
 * owner.activity, and its selectedProductDetails supplies the product ID and price.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;

import java.util.HashMap;

import app.dispatch.PreferenceWriter;

public class PurchaseSuccessTask implements Runnable {
    public final AcknowledgeCallback owner;

    public final BillingResult result;
    public final boolean[] successShown;
    public final Purchase purchase;

    public PurchaseSuccessTask(AcknowledgeCallback owner, BillingResult result,
                               boolean[] successShown, Purchase purchase) {
        this.owner = owner;
        this.result = result;
        this.successShown = successShown;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (!successShown[0]) {
                successShown[0] = true;
                PreferenceWriter.putIntPreference(owner.activity.preferences, "ad_in_app_prem_status", 1);
                owner.activity.showSuccessDialog();
                // Analytics run after the status write and the dialog and sit inside a catch-all,
                // so an exception while building events cannot undo the premium state already
                // recorded.
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("product", owner.activity.selectedProductDetails.getProductId() + " ");
                    params.put("time", purchase.getPurchaseTime() + " ");
                    params.put("orderid", purchase.getOrderId() + " ");
                    if (purchase.isAutoRenewing()) {
                        params.put("autorenew", "yes");
                    } else {
                        params.put("autorenew", "no");
                    }
                    AnalyticsUtil.setCustomEvent("inapp_success", params);

                    owner.activity.logPurchaseEvent("purchase_success", "" + purchase.getOrderId() + ":" + purchase.getPurchaseToken());

                    String sku = "";
                    // The currency code stays empty and the amount stays 0 when the product has no
                    // subscription offers. Otherwise the amount is the first-phase price in
                    // micros, so 4.99 becomes 4990000.
                    long priceAmount = 0L;
                    if (owner.activity.selectedProductDetails.getSubscriptionOfferDetails() != null) {
                        sku = owner.activity.selectedProductDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
                        priceAmount = owner.activity.selectedProductDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                    }

                    Vidapp.getInstance().sendPurchaseFBEvent(sku, priceAmount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!successShown[0]) {
                PreferenceWriter.putIntPreference(owner.activity.preferences, "ad_in_app_prem_status", 0);
            }
        }
    }
}
