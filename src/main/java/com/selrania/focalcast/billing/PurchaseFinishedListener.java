package com.selrania.focalcast.billing;

/**
 * Receives the outcome of a purchase flow; the purchase is null when none was made.
 */
public interface PurchaseFinishedListener {
    /**
     * Called from handleActivityResult on the caller's thread.
     */
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
