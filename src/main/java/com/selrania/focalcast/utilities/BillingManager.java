package com.selrania.focalcast.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.selrania.focalcast.BaseSignInActivity;
import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.R;
import com.selrania.focalcast.billing.BillingHelper;
import com.selrania.focalcast.billing.BillingResult;
import com.selrania.focalcast.billing.Inventory;
import com.selrania.focalcast.billing.InventoryListener;
import com.selrania.focalcast.billing.Purchase;
import com.selrania.focalcast.billing.PurchaseFinishedListener;
import com.selrania.focalcast.cloud.User;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * The app's in-app billing: binds the Play Store's billing service through {@link BillingHelper},
 * keeps the inventory (prices and owned purchases) PurchaseDialog shows, and applies a finished
 * purchase to the credits or premium state. A purchase only counts when it verifies against the
 * app's public key, which stays a placeholder like the code's other "YOUR_..." values, so none does.
 */
public final class BillingManager implements InventoryListener, PurchaseFinishedListener {
    public static BillingManager instance;
    /** The products PurchaseDialog offers. */
    private static final List<String> SKUS = Arrays.asList("focalcast_one_credit", "five_conversion_credits",
            "premium_subscription");
    private final String base64PublicKey = "YOUR_BASE64_PUBLIC_KEY";

    public String logTag = BillingManager.class.getSimpleName();
    /** The activity billing was last asked from; a purchase flow starts from it. */
    public Context context;
    public User user;
    public boolean premium;
    /** Null until the first inventory query succeeds. */
    public Inventory inventory;
    /** Gets the inventory after each query, even a failed one. */
    public ResultCallback callback;
    public String analyticsLabel;
    /** The developer payload of the purchase flow in progress. */
    public String sessionToken;
    public BillingHelper billingHelper;
    public PurchaseFinishedListener purchaseListener = this;

    private BillingManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls keep the instance but take the latest context.
     */
    public static BillingManager getInstance(Context context) {
        // One instance per process; a later call only swaps the context, so purchase flows start
        // from the newest activity.
        if (instance == null) {
            instance = new BillingManager(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    /**
     * Hex SHA-256 of the text; null if the platform lacks SHA-256.
     */
    public static String sha256(String text) {
        try {
            // Digest of the UTF-8 bytes: 32 bytes, which give 64 lowercase hex characters.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two digits per byte, keeping leading zeros; a negative byte prints unsigned, so
                // -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Binds the billing service on the first call, then refreshes the inventory.
     */
    public void setup() {
        if (billingHelper == null) {
            // Made once, from the application context rather than the activity.
            billingHelper = new BillingHelper(context.getApplicationContext(), base64PublicKey);
        }
        // Every call asks for the inventory of SKUS again; the answer arrives in
        // onInventoryResult.
        billingHelper.startSetup(SKUS, this);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Before setup there is no helper, and results are dropped.
        if (billingHelper != null) {
            billingHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onInventoryResult(BillingResult result, Inventory inv) {
        if (result.isSuccess()) {
            // A failed query keeps the previous inventory, or null if none has succeeded.
            inventory = inv;
            if (inv.purchaseMap.containsKey("premium_subscription")) {
                // Premium is only switched on here; an inventory without the subscription leaves
                // the flag as it was.
                premium = true;
            }
        } else {
            Log.w(logTag, "Inventory query failed: " + result);
        }
        if (callback != null) {
            callback.onResult(inventory);
        }
    }

    /**
     * A verified purchase carrying this flow's payload adds its credits (consumed, so they can be
     * bought again) or makes the user premium, in the preferences and the saved user.
     */
    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        // Sent for every result, including purchases rejected just below.
        FocalCastApplication.sendEvent("Billing", result.isSuccess() ? "Purchase finished" : "Purchase failed",
                analyticsLabel);
        // Only a successful purchase carrying this flow's payload is applied; anything else
        // changes no state.
        if (result.isFailure() || purchase == null || !purchase.developerPayload.equals(sessionToken)) {
            Log.w(logTag, "Purchase not applied: " + result);
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The subscription is not consumed; credit purchases are.
        if (purchase.sku.equals("premium_subscription")) {
            premium = true;
            prefs.edit().putBoolean(context.getString(R.string.val_is_premium), true).apply();
            if (user != null) {
                user.setPremium(true);
            }
        } else {
            try {
                // Credits are added only when consume returns 0; any other code, or a
                // RemoteException, adds none.
                if (billingHelper.consume(purchase) != 0) {
                    return;
                }
            } catch (RemoteException e) {
                return;
            }
            // Five for the five-credit pack, one for any other SKU: 2 stored plus the pack gives
            // 7.
            int credits = prefs.getInt("pref_conversion_credits", 0)
                    + (purchase.sku.equals("five_conversion_credits") ? 5 : 1);
            // apply writes to disk in the background, but the new count can be read from prefs at
            // once.
            prefs.edit().putInt("pref_conversion_credits", credits).apply();
            if (user != null) {
                user.setCredits(credits);
            }
        }
        // The user is saved only when the context is a BaseSignInActivity; otherwise the change
        // lives in the preferences and in memory.
        if (user != null && context instanceof BaseSignInActivity) {
            ((BaseSignInActivity) context).saveUser(user);
        }
    }
}
