package free.download.allvideodownloader.privatebrowser.activity;

import app.listeners.CallbackDispatcher;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;

/**
 * The delayed purchase check: a ready client is queried for in-app purchases
 * (CallbackDispatcher mode 5); otherwise the connection is ended.
 */
public class InPurchase$2 implements Runnable {
    public final InPurchase inPurchase;

    public InPurchase$2(InPurchase inPurchase) {
        this.inPurchase = inPurchase;
    }

    @Override
    public void run() {
        // When the client is not connected, the delayed check ends the connection rather than
        // waiting.
        if(inPurchase.billingReady) {
            // The client stays null until verifyPurchase has run.
            if(inPurchase.billingClient !=null){
                // Only INAPP products are queried here; subscriptions are queried when setup
                // finishes.
                inPurchase.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new CallbackDispatcher(this));
            }
        }else{
            inPurchase.encBilling();
        }
    }
}
