// Stand-in for Play Billing's Purchase: a purchase the account holds (only a test can add one).
package com.android.billingclient.api;

public class Purchase {
    private final String orderId;
    private final String purchaseToken;
    private final long purchaseTime;
    private final boolean autoRenewing;
    private boolean acknowledged;

    // Made only by a test, through BillingClient.addPurchaseForTest: the stand-in store itself
    // never sells anything.
    public Purchase(String orderId, String purchaseToken, long purchaseTime, boolean autoRenewing, boolean acknowledged) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
        this.autoRenewing = autoRenewing;
        this.acknowledged = acknowledged;
    }

    public int getPurchaseState() {
        // Always PURCHASED here; the real class can also report PENDING or UNSPECIFIED_STATE.
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    void acknowledge() {
        acknowledged = true;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public interface PurchaseState {
        int PURCHASED = 1;
    }
}
