package com.selrania.focalcast.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: its item type ("inapp" or "subs") and the
 * fields of its purchase data JSON.
 */
public final class Purchase {
    /**
     * Taken from the caller, not read from the JSON.
     */
    String itemType;
    public String sku;
    public String developerPayload;
    public String token;

    /**
     * Malformed JSON throws JSONException.
     */
    Purchase(String itemType, String jsonPurchaseInfo) throws JSONException {
        this.itemType = itemType;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        // optString gives an empty string for a missing field, so sku, payload and token are never
        // null.
        this.sku = o.optString("productId");
        this.developerPayload = o.optString("developerPayload");
        this.token = o.optString("purchaseToken");
    }
}
