/*
 * Loads the month and year subscription products once the Play Billing connection is ready, and
 * fills the subscription screen with their prices. When setup succeeds, the listener switches to
 * the UI thread and queries both product IDs held by the activity. Each returned ProductDetails
 * goes into the activity's productDetailsMap, and its formatted price goes into the matching text
 * view. Only a non-empty result sets productsLoaded, hides the progress bar and queries existing
 * subscription purchases, so startPurchase refuses to launch until this path completes. The
 * listener reads and writes the activity's public fields directly, so any rename there must be
 * mirrored here.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.view.View;

import app.listeners.CallbackDispatcher;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.List;

public class BillingConnectionListener implements BillingClientStateListener {
    public final SubsciptionActivity activity;

    public BillingConnectionListener(SubsciptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // The whole handler runs on the UI thread because the result path changes views. A setup
        // result other than OK does nothing here, which leaves the progress bar visible and
        // productsLoaded false.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    // Both IDs come from preferences read in onCreate and are queried as
                    // subscriptions in one request. An ID that Play does not return is simply
                    // absent from the result list.
                    ImmutableList<QueryProductDetailsParams.Product> skuList =
                            ImmutableList.of(
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId(activity.monthProductId)
                                            .setProductType(BillingClient.ProductType.SUBS)
                                            .build(),
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId(activity.yearProductId)
                                            .setProductType(BillingClient.ProductType.SUBS)
                                            .build());

                    QueryProductDetailsParams queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder()
                                    .setProductList(skuList)
                                    .build();

                    activity.billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                            new ProductDetailsResponseListener() {
                                @Override
                                public void onProductDetailsResponse(
                                        BillingResult billingResult,
                                        List<ProductDetails> productDetailsList) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        // An empty list leaves productsLoaded false, so the buy
                                        // button keeps showing the loading toast instead of
                                        // starting a flow.
                                        if (productDetailsList.size() > 0) {
                                            for (ProductDetails skuItem : productDetailsList) {
                                                // IDs are matched ignoring case. Each matched
                                                // product is stored under the activity's own ID
                                                // string, which is the key startPurchase later looks
                                                // up.
                                                if (skuItem.getProductId().equalsIgnoreCase(activity.monthProductId)) {
                                                    if (skuItem.getSubscriptionOfferDetails() != null) {
                                                        activity.productDetailsMap.put(activity.monthProductId, skuItem);
                                                        // The shown price is the formatted price of the
                                                        // first pricing phase of the first offer listed for
                                                        // the product.
                                                        String subPrice = skuItem.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                                        activity.monthPrice.setText(subPrice);
                                                    } else {
                                                        // Diagnostic toasts like this one appear only when
                                                        // debugLevel is not 1; onCreate reads it from the
                                                        // pro_activity preference, whose default is 0.
                                                        if(activity.debugLevel!=1) {
                                                            Utils.showToastMsg("e4- null", activity, false);
                                                        }
                                                    }
                                                } else if (skuItem.getProductId().equalsIgnoreCase(activity.yearProductId)) {
                                                    if (skuItem.getSubscriptionOfferDetails() != null) {
                                                        activity.productDetailsMap.put(activity.yearProductId, skuItem);
                                                        String subPrice = skuItem.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                                        // isSame is exact, case-sensitive equality, so only
                                                        // a first phase whose formatted price is exactly
                                                        // Free counts as a trial. For example, Free with
                                                        // currency code USD becomes the text USD 0.0 in
                                                        // yearPrice.
                                                        boolean isFreeTrial = activity.isSame(subPrice, "Free");
                                                        if (isFreeTrial) {

                                                            subPrice=skuItem.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode()+" 0.0";

                                                            activity.yearTitle.setText("Annual (Free Trial)");
                                                            activity.yearlyOfferText.setVisibility(View.VISIBLE);
                                                            // The trial text quotes the same first-phase
                                                            // formatted price, and the three-day length is fixed
                                                            // in the string rather than read from the offer.
                                                            activity.yearlyOfferText.setText("After 3 days free trial, Yearly subscription for "+skuItem.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice()+" after free trial ends.");
                                                        } else {
                                                            activity.yearTitle.setText("Annual Subscription");
                                                            activity.yearlyOfferText.setVisibility(View.GONE);
                                                        }
                                                        if(activity.debugLevel!=1) {
                                                            Utils.showToastMsg("e6- "+isFreeTrial, activity, false);
                                                        }
                                                        activity.yearPrice.setText(subPrice);
                                                    } else {
                                                        if(activity.debugLevel!=1) {
                                                            Utils.showToastMsg("e5- null", activity, false);
                                                        }
                                                    }
                                                } else{
                                                    if(activity.debugLevel!=1) {
                                                        Utils.showToastMsg("e3- "+skuItem.getProductId(), activity, false);
                                                    }
                                                }

                                            }
                                            // These three steps run after any non-empty list, even
                                            // if neither product matched. productsLoaded is the
                                            // gate startPurchase checks before launching a flow.
                                            activity.productsLoaded = true;
                                            activity.progressBar.setVisibility(View.GONE);
                                            activity.purchaseInProgress = false;
                                            // Existing subscription purchases are queried only
                                            // after product details arrive, and the result goes to
                                            // a CallbackDispatcher built around this listener.
                                            activity.billingClient.queryPurchasesAsync(
                                                    QueryPurchasesParams.newBuilder()
                                                            .setProductType(BillingClient.ProductType.SUBS)
                                                            .build(),
                                                    new CallbackDispatcher(BillingConnectionListener.this)
                                            );

                                        } else{
                                            if(activity.debugLevel!=1) {
                                                Utils.showToastMsg("e2- no list", activity, false);
                                            }
                                        }
                                    } else{
                                        if(activity.debugLevel!=1) {
                                            Utils.showToastMsg("e1- "+billingResult.getResponseCode(), activity, false);
                                        }
                                    }

                                }
                            });

                }
            }
        });
    }

    /**
     * Nothing reconnects here; startPurchase calls startConnection again when the client reports
     * it is not ready.
     */
    @Override
    public void onBillingServiceDisconnected() {

    }
}
