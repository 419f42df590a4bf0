package free.download.allvideodownloader.privatebrowser.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.listeners.CallbackDispatcher;
import app.listeners.PurchaseResponseHandler;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;

import app.media.bundle.BundleCreator;

import free.download.allvideodownloader.privatebrowser.Vidapp;

/**
 * Wraps a Play Billing connection. Ads are turned off only when setup succeeds.
 */
public class InPurchase {

    public SharedPreferences preferences;
    /**
     * Starts true, so the scheduled check queries purchases unless billingReady is cleared
     * elsewhere.
     */
    public boolean billingReady = true;
    public BillingClient billingClient;
    /**
     * Runs on the main looper after 2100 ms. A ready client is queried for in-app purchases;
     * otherwise the connection is ended.
     */
    public static void schedulePurchaseCheck(InPurchase purchase) {
        try {
            final InPurchase target = purchase;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(target.billingReady) {
                        // The client stays null until verifyPurchase has run.
                        if(target.billingClient !=null){
                            target.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new CallbackDispatcher(this));
                        }
                    }else{
                        target.encBilling();
                    }
                }
            }, 2100);
        } catch (Exception e) {
        }
    }

    /**
     * Only a ready client is disconnected, and any exception is ignored, so it can be called more
     * than once.
     */
    public void encBilling() {
        try {
            if (billingClient != null) {
                if (billingClient.isReady())
                    billingClient.endConnection();
            }
        } catch (Exception e) {

        }
    }
    public void verifyPurchase() {
        preferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        billingClient = BillingClient.newBuilder(Vidapp.getInstance()).enablePendingPurchases().setListener(BundleCreator.purchaseListener).build();
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingReady = true;
                    // Ads are disabled as soon as billing connects, before the subscription query
                    // returns.
                    Vidapp.adsEnabled= false;
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchaseResponseHandler(this, 0));
                } else {
                    try {
                       // If setup fails, ads are turned back on and the connection is closed.
                       Vidapp.adsEnabled=true;
                       encBilling();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }
}
