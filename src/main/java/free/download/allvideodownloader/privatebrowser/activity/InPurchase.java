/*
 * Holds a Play Billing client. verifyPurchase builds the client and starts connecting with an
 * InPurchase$1 callback, encBilling ends the connection, and schedulePurchaseCheck posts an
 * InPurchase$2 task to the main thread 2100 ms later.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;

import app.media.bundle.BundleCreator;

import free.download.allvideodownloader.privatebrowser.Vidapp;

public class InPurchase {

    public SharedPreferences preferences;
    public boolean billingReady = true;
    public BillingClient billingClient;
    public static void schedulePurchaseCheck(InPurchase purchase) {
        try {
            // Any exception while posting is swallowed, so the scheduled check simply never runs.
            new Handler(Looper.getMainLooper()).postDelayed(new InPurchase$2(purchase), 2100);
        } catch (Exception e) {
        }
    }

    public void encBilling() {
        try {
            if (billingClient != null) {
                // endConnection is called only on a client that exists and reports ready; errors
                // are ignored.
                if (billingClient.isReady())
                    billingClient.endConnection();
            }
        } catch (Exception e) {

        }
    }
    public void verifyPurchase() {
        preferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        billingClient = BillingClient.newBuilder(Vidapp.getInstance()).enablePendingPurchases().setListener(BundleCreator.VARIANT_17).build();
        billingClient.startConnection(new InPurchase$1(this));
    }
}
