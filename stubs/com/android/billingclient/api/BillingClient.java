// Stand-in for Play Billing's BillingClient: connects, prices the products asked for, holds no purchase
// (unpaid) unless a test adds one, and ends every purchase flow with the user cancelling unless a test
// has added an unacknowledged purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    // The purchases of the (pretend) store account, by product type. Only a test fills it.
    private static final Map<String, List<Purchase>> heldPurchases = new LinkedHashMap<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test hook: the account now holds this purchase of the given product type (SUBS or INAPP). */
    public static synchronized void addPurchaseForTest(String productType, Purchase purchase) {
        List<Purchase> list = heldPurchases.get(productType);
        if (list == null) {
            list = new ArrayList<>();
            heldPurchases.put(productType, list);
        }
        list.add(purchase);
    }

    /** Test hook: the account holds no purchase again. */
    public static synchronized void clearPurchasesForTest() {
        heldPurchases.clear();
    }

    // Billing answers on the main thread, after the call that asked has returned.
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * This stub never calls onBillingServiceDisconnected; Play Billing can.
     */
    public void startConnection(final BillingClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Every product asked for is priced here; Play Billing leaves out products it doesn't know.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(ProductDetails.answer(product.productId, product.productType));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final List<Purchase> purchases;
        synchronized (BillingClient.class) {
            List<Purchase> held = heldPurchases.get(params.productType);
            purchases = held == null ? new ArrayList<Purchase>() : new ArrayList<>(held);
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            for (List<Purchase> list : heldPurchases.values()) {
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                        purchase.acknowledge();
                        code = BillingResponseCode.OK;
                    }
                }
            }
        }
        final int result = code;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(new BillingResult(result));
            }
        });
    }

    // The flow "opens" (OK), then ends as if the user backed out: no purchase is made. Only when a
    // test has put a purchase in the account that is not yet acknowledged does the flow end with it,
    // as Play reports a purchase the user has just made.
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity, the params and readiness are ignored: every unacknowledged held purchase
        // comes back with OK. Play Billing returns only the launched product and fails when not
        // connected.
        final PurchasesUpdatedListener listener = purchasesUpdatedListener;
        final List<Purchase> bought = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (List<Purchase> list : heldPurchases.values()) {
                for (Purchase purchase : list) {
                    if (!purchase.isAcknowledged()) bought.add(purchase);
                }
            }
        }
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (bought.isEmpty()) {
                        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                    } else {
                        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), bought);
                    }
                }
            });
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A missing listener is accepted here; Play Billing's build() throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
