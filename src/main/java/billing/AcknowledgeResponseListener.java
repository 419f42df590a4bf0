package billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import free.download.allvideodownloader.privatebrowser.activity.AcknowledgeCallback;
import free.download.allvideodownloader.privatebrowser.activity.PurchaseSuccessTask;

/**
 * Result of acknowledging a new subscription. The answer may come on a billing thread, so the
 * success dialog and premium flag (PurchaseSuccessTask) run on the screen's UI thread.
 */
public final class AcknowledgeResponseListener implements AcknowledgePurchaseResponseListener {
    public final AcknowledgeCallback owner;
    // Shared by all purchases of one update, so the success dialog shows only once.
    public final boolean[] successShown;
    public final Purchase purchase;

    /**
     * successShown must be the same array for every purchase of one update. A fresh array per
     * listener would let the dialog show once per purchase.
     */
    public AcknowledgeResponseListener(AcknowledgeCallback owner, boolean[] successShown, Purchase purchase) {
        this.owner = owner;
        this.successShown = successShown;
        this.purchase = purchase;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Every result, failed ones included, is passed on to PurchaseSuccessTask.
        owner.activity.runOnUiThread(new PurchaseSuccessTask(owner, billingResult, successShown, purchase));
    }
}
