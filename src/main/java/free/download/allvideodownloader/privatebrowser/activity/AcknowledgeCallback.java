package free.download.allvideodownloader.privatebrowser.activity;

import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * The subscription screen's purchase listener; it keeps the screen so the acknowledge result
 * (PurchaseSuccessTask) can reach it.
 */
public abstract class AcknowledgeCallback implements PurchasesUpdatedListener {
    /**
     * AcknowledgeResponseListener posts through this screen's runOnUiThread.
     */
    public final SubsciptionActivity activity;

    public AcknowledgeCallback(SubsciptionActivity activity) {
        this.activity = activity;
    }
}
