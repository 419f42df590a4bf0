/*
 * Runs on the main thread after the billing connection attempt. On success it builds one query for
 * both subscription products, monthly and yearly, and sends the answer to
 * OldSubsciptionActivity$7$1$1. With any other setup result nothing is queried, so the price
 * labels stay empty and the progress bar keeps showing.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

/**
 * Once billing is connected, asks Play for the monthly and yearly subscription products.
 */
public class OldSubsciptionActivity$7$1 implements Runnable {
    public final OldSubsciptionActivity$7 this$0;
    public final BillingResult billingResult;

    public OldSubsciptionActivity$7$1(OldSubsciptionActivity$7 listener, BillingResult billingResult) {
        this.this$0 = listener;
        this.billingResult = billingResult;
    }

    @Override
    public void run() {
        // A setup failure ends the chain here. productsLoaded stays false, so Buy only ever shows
        // the loading toast.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        OldSubsciptionActivity activity = this$0.activity;
        // Both ids are non-empty here, because onCreate finishes the activity before connecting
        // when either one is empty.
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(activity.monthProductId)
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(activity.yearProductId)
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()))
                .build();
        activity.billingClient.queryProductDetailsAsync(params, new OldSubsciptionActivity$7$1$1(this));
    }
}
