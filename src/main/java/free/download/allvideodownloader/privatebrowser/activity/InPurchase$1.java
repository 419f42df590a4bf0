/*
 * Holds the InPurchase instance so the connection result can set its billingReady flag, which
 * InPurchase$2's delayed check reads, and can reach its billingClient. The global
 * Vidapp.adsEnabled switch is set on both outcomes.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import app.listeners.PurchaseResponseHandler;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;

import free.download.allvideodownloader.privatebrowser.Vidapp;

/**
 * Connection listener of verifyPurchase: a ready client is asked for its subscriptions
 * (PurchaseResponseHandler), a failed setup turns ads back on.
 */
public class InPurchase$1 implements BillingClientStateListener {
    public final InPurchase inPurchase;

    public InPurchase$1(InPurchase inPurchase) {
        this.inPurchase = inPurchase;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            inPurchase.billingReady = true;
            // Ads are switched off as soon as the client connects, before the subscriptions query
            // answers.
            Vidapp.adsEnabled= false;
            inPurchase.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchaseResponseHandler(this, 0));
        } else {
            try {
               // adsEnabled is set before encBilling, so ads stay on even when encBilling throws
               // into the catch.
               Vidapp.adsEnabled=true;
               inPurchase.encBilling();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }
}
