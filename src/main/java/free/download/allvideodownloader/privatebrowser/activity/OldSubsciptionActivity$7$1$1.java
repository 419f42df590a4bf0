/*
 * Hands the product query result, unchanged, to the activity's UI thread as the next step, and
 * passes itself along so that step can reach the activity through this$1.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

/**
 * The products may arrive off the main thread; OldSubsciptionActivity$7$1$1$1 shows them there.
 */
public class OldSubsciptionActivity$7$1$1 implements ProductDetailsResponseListener {
    public final OldSubsciptionActivity$7$1 this$1;

    public OldSubsciptionActivity$7$1$1(OldSubsciptionActivity$7$1 setupTask) {
        this.this$1 = setupTask;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        // runOnUiThread runs the step immediately when already on the main thread and queues it
        // otherwise.
        this$1.this$0.activity.runOnUiThread(new OldSubsciptionActivity$7$1$1$1(this, billingResult, productDetailsList));
    }
}
