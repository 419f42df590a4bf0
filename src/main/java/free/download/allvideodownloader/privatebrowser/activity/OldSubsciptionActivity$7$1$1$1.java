/*
 * Runs on the main thread with the product query result. It stores the monthly and yearly plans in
 * the activity's product map and puts their prices in the price labels. It then marks products as
 * loaded, hides the progress bar and asks Play for existing subscription purchases. It reaches the
 * activity through the chain of enclosing listeners. A failed or empty result, or a finishing
 * activity, leaves the screen in its loading state with the progress bar still showing.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.view.View;

import app.listeners.CallbackDispatcher;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

/**
 * Shows the plan prices, then asks Play for subscriptions the user already owns; CallbackDispatcher
 * (mode 8) reads this$2.this$1.this$0.activity to grant them.
 */
public class OldSubsciptionActivity$7$1$1$1 implements Runnable {
    public final OldSubsciptionActivity$7$1$1 this$2;
    public final BillingResult billingResult;
    public final List<ProductDetails> productDetailsList;

    public OldSubsciptionActivity$7$1$1$1(OldSubsciptionActivity$7$1$1 listener, BillingResult billingResult, List<ProductDetails> productDetailsList) {
        this.this$2 = listener;
        this.billingResult = billingResult;
        this.productDetailsList = productDetailsList;
    }

    @Override
    public void run() {
        OldSubsciptionActivity activity = this$2.this$1.this$0.activity;
        if (activity.isFinishing() || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                || productDetailsList == null || productDetailsList.isEmpty()) {
            return;
        }
        for (ProductDetails details : productDetailsList) {
            // Only subscriptions with offers can be bought; others are left out of the map.
            if (details.getSubscriptionOfferDetails() == null) {
                continue;
            }
            // The label gets the formatted price of the first pricing phase of the first offer, as
            // Play returns it.
            String price = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
            // Ids are compared ignoring case but stored under the activity's own spelling, which
            // is the key startPurchase looks up.
            if (details.getProductId().equalsIgnoreCase(activity.monthProductId)) {
                activity.productDetailsMap.put(activity.monthProductId, details);
                activity.monthPrice.setText(price);
            } else if (details.getProductId().equalsIgnoreCase(activity.yearProductId)) {
                activity.productDetailsMap.put(activity.yearProductId, details);
                activity.yearPrice.setText(price);
            }
        }
        // Set even when neither plan matched. startPurchase then finds no details and shows its
        // error toast instead of the loading toast.
        activity.productsLoaded = true;
        activity.progressBar.setVisibility(View.GONE);
        activity.purchaseFlowActive = false;
        // Owned subscriptions are queried only after prices are in place, and the result goes to
        // CallbackDispatcher together with this runnable.
        activity.billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                new CallbackDispatcher(this));
    }
}
