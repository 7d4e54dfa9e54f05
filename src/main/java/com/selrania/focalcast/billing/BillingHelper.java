package com.selrania.focalcast.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store's in-app billing service (API version 3): binds it, builds the
 * {@link Inventory} of product details and owned purchases, and turns a purchase flow's activity
 * result into a {@link BillingResult} and {@link Purchase} for the purchase listener. A purchase
 * counts only when its data verifies against the app's public key ({@link Security}).
 *
 * <p>Codes 0 to 8 are the service's response codes; codes from -1001 down are this helper's own.
 */
public final class BillingHelper implements ServiceConnection {
    /**
     * Indexed by the service's response code: code 3 gives "Billing unavailable".
     */
    private static final String[] SERVICE_RESPONSES = {"OK", "User canceled", "Service unavailable",
            "Billing unavailable", "Item unavailable", "Developer error", "Error", "Item already owned",
            "Item not owned"};
    /**
     * Indexed by -1001 minus the code: -1003 gives index 2, "Purchase signature verification
     * failed".
     */
    private static final String[] HELPER_RESPONSES = {"Remote exception", "Bad response received",
            "Purchase signature verification failed", "Send intent failed", "User cancelled",
            "Unknown purchase response", "Missing token", "Unknown error", "Subscriptions not available"};

    public boolean subscriptionsSupported;
    public IInAppBillingService billingService;
    public Context context;
    /** Request code, listener and item type of the purchase flow in progress. */
    public int requestCode;
    public PurchaseFinishedListener purchaseListener;
    public String purchaseType;

    private final String publicKey;
    private boolean setupDone;
    private boolean asyncInProgress;
    private String asyncOperation = "";
    private List<String> skus;
    private InventoryListener setupListener;

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context;
        this.publicKey = base64PublicKey;
    }

    public static String getResponseDescription(int code) {
        // Codes 0 to 8 read from the service table.
        if (code >= 0 && code < SERVICE_RESPONSES.length) {
            return code + ":" + SERVICE_RESPONSES[code];
        } else if (code <= -1001 && code > -1001 - HELPER_RESPONSES.length) {
            return code + ":" + HELPER_RESPONSES[-1001 - code];
        }
        return code + ":Unknown response";
    }

    /**
     * The bundle's RESPONSE_CODE; the service leaves it out when it is 0.
     */
    public static int getResponseCodeFromBundle(Bundle bundle) {
        // A null bundle is treated like a missing code, so it reads as 0.
        Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        } else if (code instanceof Integer) {
            return (Integer) code;
        } else if (code instanceof Long) {
            // A Long value is narrowed to int.
            return ((Long) code).intValue();
        }
        // Any other type breaks the bundle's contract and is thrown unchecked.
        throw new RuntimeException("Unexpected type for bundle response code: " + code.getClass().getName());
    }

    /**
     * Binds the billing service on the first call; then, and on later calls at once, queries the
     * inventory of the given SKUs off the main thread and hands it to the listener on the main
     * thread (null with a failed result).
     */
    public void startSetup(List<String> skus, InventoryListener listener) {
        // Stored before the setupDone check so later queries use the latest SKUs and listener.
        this.skus = skus;
        this.setupListener = listener;
        if (setupDone) {
            queryInventory();
            return;
        }
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Pinned to the Play Store package, so only that app's service is bound.
        intent.setPackage("com.android.vending");
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            // If binding fails the listener is told at once, with code 3 and no inventory.
            listener.onInventoryResult(new BillingResult(3, "Billing service unavailable on device."), null);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        billingService = IInAppBillingService.Stub.asInterface(service);
        try {
            // A null interface is treated as code 3, billing unavailable.
            int response = billingService == null ? 3
                    : billingService.isBillingSupported(3, context.getPackageName(), "inapp");
            if (response != 0) {
                setupListener.onInventoryResult(new BillingResult(response, "Error checking for billing v3 support."), null);
                return;
            }
            // Subscriptions count as supported only on response 0; a failure here does not fail
            // setup.
            subscriptionsSupported = billingService.isBillingSupported(3, context.getPackageName(), "subs") == 0;
            // Set only after the in-app check passes, so ensureSetup refuses a setup that stopped
            // early.
            setupDone = true;
        } catch (RemoteException e) {
            // Each error path returns without querying, so the listener is called once.
            setupListener.onInventoryResult(new BillingResult(-1001, "RemoteException while setting up in-app billing."), null);
            return;
        }
        queryInventory();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // A lost connection undoes setup; ensureSetup then throws, and the next startSetup binds
        // again.
        billingService = null;
        setupDone = false;
    }

    /**
     * Throws IllegalStateException unless the service is bound and billing supported.
     */
    public void ensureSetup() {
        if (!setupDone || billingService == null) {
            throw new IllegalStateException("Billing helper is not set up.");
        }
    }

    /**
     * Marks an operation as in progress; throws IllegalStateException while another one is.
     */
    public void flagStartAsync(String operation) {
        // The message names whatever beginOperation last recorded, which is set separately from
        // this flag.
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start " + operation + " because " + asyncOperation + " is in progress.");
        }
        asyncInProgress = true;
    }

    /**
     * Names the operation in progress, for the message of a refused one.
     */
    public void beginOperation(String operation) {
        asyncOperation = operation;
    }

    /**
     * Ends the operation in progress, so the next one may start: PurchaseDialog calls it when a
     * purchase flow stops early, handleActivityResult when the flow's result comes back.
     */
    public void dispose() {
        asyncInProgress = false;
        asyncOperation = "";
    }

    /**
     * Handles the result of the purchase flow started with requestCode, and reports it to
     * purchaseListener; false for any other request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are left to the caller.
        if (requestCode != this.requestCode) {
            return false;
        }
        // The operation ends before the listener runs, so the listener may start the next one.
        dispose();
        BillingResult result;
        Purchase purchase = null;
        if (data == null) {
            result = new BillingResult(-1002, "Null data in purchase result.");
        } else {
            int response = getResponseCodeFromBundle(data.getExtras());
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // Success needs both RESULT_OK and response 0.
            if (resultCode == Activity.RESULT_OK && response == 0) {
                try {
                    if (purchaseData == null || signature == null) {
                        result = new BillingResult(-1008, "Null purchase data or signature.");
                    } else {
                        // Parsed before verifying so a failed result can name the sku; with -1003
                        // the listener still receives this purchase.
                        purchase = new Purchase(purchaseType, purchaseData);
                        result = verify(purchaseData, signature) ? new BillingResult(0, "Success")
                                : new BillingResult(-1003, "Signature verification failed for sku " + purchase.sku);
                    }
                } catch (JSONException e) {
                    result = new BillingResult(-1002, "Failed to parse purchase data.");
                }
            } else if (resultCode == Activity.RESULT_OK) {
                // RESULT_OK with a non-zero code passes the service's code through, such as 7 for
                // item already owned.
                result = new BillingResult(response, "Problem purchasing item.");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                result = new BillingResult(-1005, "User canceled.");
            } else {
                result = new BillingResult(-1006, "Unknown purchase response.");
            }
        }
        // With no listener the result is dropped, but the request still counts as handled.
        if (purchaseListener != null) {
            purchaseListener.onPurchaseFinished(result, purchase);
        }
        return true;
    }

    /**
     * Uses up a bought item so it can be bought again; the service's response code.
     */
    public int consume(Purchase purchase) throws RemoteException {
        ensureSetup();
        // An empty token is still sent when the purchase data had none.
        return billingService.consumePurchase(3, context.getPackageName(), purchase.token);
    }

    private void queryInventory() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Captured now, so a later startSetup does not redirect this result.
        final InventoryListener listener = setupListener;
        new Thread(() -> {
            Inventory inventory = new Inventory();
            BillingResult result;
            try {
                // Each step runs only if the previous one returned 0; the first non-zero code
                // becomes the result.
                int response = queryPurchases(inventory, "inapp");
                if (response == 0) {
                    response = querySkuDetails(inventory, "inapp");
                }
                // Subscription queries are skipped when setup found subscriptions unsupported.
                if (response == 0 && subscriptionsSupported) {
                    response = queryPurchases(inventory, "subs");
                }
                if (response == 0 && subscriptionsSupported) {
                    response = querySkuDetails(inventory, "subs");
                }
                result = new BillingResult(response, response == 0 ? "Inventory refreshed." : "Error refreshing inventory.");
            } catch (RemoteException e) {
                result = new BillingResult(-1001, "Remote exception while refreshing inventory.");
            } catch (JSONException e) {
                result = new BillingResult(-1002, "Error parsing JSON response while refreshing inventory.");
            }
            final BillingResult finalResult = result;
            // A failed query hands on null, never a partial inventory.
            final Inventory finalInventory = result.isSuccess() ? inventory : null;
            mainHandler.post(() -> listener.onInventoryResult(finalResult, finalInventory));
        }).start();
    }

    /**
     * Adds the owned purchases of the type whose data verifies against the app's key.
     */
    private int queryPurchases(Inventory inventory, String itemType) throws RemoteException, JSONException {
        // The null continuation token starts from the first page.
        Bundle owned = billingService.getPurchases(3, context.getPackageName(), itemType, null);
        int response = getResponseCodeFromBundle(owned);
        if (response != 0) {
            return response;
        }
        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // Missing lists count as a bad response, -1002.
        if (data == null || signatures == null) {
            return -1002;
        }
        for (int i = 0; i < data.size(); i++) {
            // A purchase that fails verification is left out of the inventory without any error.
            if (verify(data.get(i), signatures.get(i))) {
                Purchase purchase = new Purchase(itemType, data.get(i));
                // Keyed by sku, so a later purchase of the same sku replaces the earlier one.
                inventory.purchaseMap.put(purchase.sku, purchase);
            }
        }
        return 0;
    }

    private int querySkuDetails(Inventory inventory, String itemType) throws RemoteException, JSONException {
        Bundle query = new Bundle();
        // Copied into an ArrayList because the bundle stores that type; startSetup must have set
        // skus.
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
        Bundle answer = billingService.getSkuDetails(3, context.getPackageName(), itemType, query);
        int response = getResponseCodeFromBundle(answer);
        if (response != 0) {
            return response;
        }
        ArrayList<String> details = answer.getStringArrayList("DETAILS_LIST");
        if (details == null) {
            return -1002;
        }
        for (String json : details) {
            SkuDetails skuDetails = new SkuDetails(itemType, json);
            // Keyed by productId; a repeated id replaces the earlier entry.
            inventory.skuDetailsMap.put(skuDetails.productId, skuDetails);
        }
        return 0;
    }

    /**
     * A key that is not Base64 (such as a placeholder) verifies nothing.
     */
    private boolean verify(String signedData, String signature) {
        try {
            // Only IllegalArgumentException becomes false; other exceptions propagate.
            return Security.verifyPurchase(publicKey, signedData, signature);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
