package free.download.allvideodownloader.privatebrowser.activity;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * Billing connection of the older paywall. Setup is handled on the main thread by
 * OldSubsciptionActivity$7$1.
 */
public class OldSubsciptionActivity$7 implements BillingClientStateListener {
    public final OldSubsciptionActivity activity;

    public OldSubsciptionActivity$7(OldSubsciptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Handed to the main thread because the steps that follow end in view updates.
        activity.runOnUiThread(new OldSubsciptionActivity$7$1(this, billingResult));
    }

    /**
     * Nothing reconnects here; a later Buy gets a non-OK launch result and the error toast.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }
}
