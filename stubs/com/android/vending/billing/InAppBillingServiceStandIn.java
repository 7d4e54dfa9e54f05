package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Play Store's in-app billing service (a service that can't be had here). It
 * reports billing supported (API 3, "inapp" and "subs"), lists its products' details
 * (productId, type, price, title, description) for the SKUs asked, owns nothing, and lets no
 * purchase go through: getBuyIntent answers RESPONSE_CODE 1 (USER_CANCELED).
 *
 * <p>Only a test's own call to {@link #setPaid(boolean)} makes it answer paid: then getBuyIntent
 * answers RESPONSE_CODE 0 with a BUY_INTENT whose saved Intent holds the result the Play Store
 * would return (RESPONSE_CODE 0, INAPP_PURCHASE_DATA as JSON, an empty INAPP_DATA_SIGNATURE,
 * since there is no signing key), the item is owned (getPurchases lists it, a second purchase
 * answers 7 ITEM_ALREADY_OWNED) until consumePurchase consumes it. The test hands that Intent back
 * as the activity result.
 *
 * <p>The app binds the service through bindService with the Play Store's billing intent (action
 * "com.android.vending.billing.InAppBillingService.BIND", package "com.android.vending"); a run
 * under Robolectric (the start, a test) registers an instance for that intent with
 * ShadowApplication.setComponentNameAndServiceForBindServiceForIntent.
 */
public class InAppBillingServiceStandIn extends IInAppBillingService.Stub {
    /** productId, type, price, title, description. */
    private static final String[][] PRODUCTS = {
            {"focalcast_one_credit", "inapp", "$0.99", "One conversion credit", "Converts one presentation"},
            {"five_conversion_credits", "inapp", "$3.99", "Five conversion credits", "Converts five presentations"},
            {"premium_subscription", "subs", "$4.99", "Premium", "Unlimited conversions, no ads"},
    };

    private final Context context;
    /** Owned purchases: purchase token to the purchase's JSON. */
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private boolean paid;

    public InAppBillingServiceStandIn(Context context) {
        this.context = context;
    }

    /** For tests only: makes purchases go through. Never called by the app or the start. */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? 0 : 3;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus == null) {
            answer.putInt("RESPONSE_CODE", 5);
            return answer;
        }
        ArrayList<String> details = new ArrayList<>();
        for (String[] product : PRODUCTS) {
            if (skus.contains(product[0]) && product[1].equals(type)) {
                details.add(json("productId", product[0], "type", product[1], "price", product[2],
                        "title", product[3], "description", product[4]).toString());
            }
        }
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Bundle answer = new Bundle();
        if (product(sku) == null) {
            answer.putInt("RESPONSE_CODE", 4);
        } else if (!paid) {
            answer.putInt("RESPONSE_CODE", 1);
        } else if (isOwned(sku)) {
            answer.putInt("RESPONSE_CODE", 7);
        } else {
            String token = UUID.randomUUID().toString();
            // Unlike the Play Store's purchase data, this JSON has no orderId, packageName,
            // purchaseTime or purchaseState.
            JSONObject purchase = json("productId", sku, "developerPayload", developerPayload, "purchaseToken", token);
            owned.put(token, purchase);
            Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", purchase.toString()).putExtra("INAPP_DATA_SIGNATURE", "");
            answer.putInt("RESPONSE_CODE", 0);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, result,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (JSONObject purchase : owned.values()) {
            String sku = purchase.optString("productId");
            if (product(sku)[1].equals(type)) {
                data.add(purchase.toString());
                signatures.add("");
            }
        }
        // Unlike the Play Store, the answer has no INAPP_PURCHASE_ITEM_LIST and no continuation
        // token: every owned item fits one page, and the token asked for is ignored.
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? 0 : 8;
    }

    private static String[] product(String sku) {
        for (String[] product : PRODUCTS) {
            if (product[0].equals(sku)) {
                return product;
            }
        }
        return null;
    }

    private boolean isOwned(String sku) {
        for (JSONObject purchase : owned.values()) {
            if (sku.equals(purchase.optString("productId"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject json(Object... namesAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                object.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }
}
