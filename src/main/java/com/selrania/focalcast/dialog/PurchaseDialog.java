/*
 * Single shared dialog that lists three purchasable credit options with prices and starts an
 * in-app billing purchase for the chosen one. onCreate either builds the options at once from the
 * BillingManager inventory, or shows a loading layout, registers itself as the BillingManager
 * callback and starts setup, with onResult swapping in the options later. purchaseItem derives a
 * payload from the account name, stores it and launches the billing buy intent, reporting failures
 * to the purchase listener when one is set. The constructor is private, so getInstance must be
 * used, and the context must be a BaseSignInActivity.
 */
package com.selrania.focalcast.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.plus.Plus;
import com.selrania.focalcast.BaseSignInActivity;
import com.selrania.focalcast.R;
import com.selrania.focalcast.billing.BillingHelper;
import com.selrania.focalcast.billing.BillingResult;
import com.selrania.focalcast.billing.Inventory;
import com.selrania.focalcast.billing.PurchaseFinishedListener;
import com.selrania.focalcast.utilities.BillingManager;
import com.selrania.focalcast.utilities.ResultCallback;

import java.security.SecureRandom;

/**
 * Dialog offering the purchasable credit options
 */
public class PurchaseDialog extends Dialog implements ResultCallback {
    public static String TAG = PurchaseDialog.class.getSimpleName();
    /**
     * Tags placed on the option buttons, which PurchaseClickListener compares against;
     * setPriceText uses the same values to pick a SKU.
     */
    static String singleTag = "single";
    static String fiveTag = "cinco";
    static String unlimitedTag = "unlimited";
    static String cancelTag = "cancel";
    View.OnClickListener clickListener;
    private Context context;
    private FrameLayout container;
    private ImageButton singleButton;
    private ImageButton fiveButton;
    private ImageButton unlimitedButton;
    private Button cancelButton;
    private TextView singlePriceView;
    private TextView fivePriceView;
    private TextView unlimitedPriceView;
    /**
     * Shared across calls to getInstance; its context is replaced on reuse, so the latest caller's
     * activity is used for billing and for inflating layouts.
     */
    private static PurchaseDialog instance;

    /**
     * Holds the inventory passed to onResult.
     */
    private Inventory productDetails;

    private PurchaseDialog(Context c) {
        super(c);
        clickListener = new PurchaseClickListener(this);
        context = c;
    }

    /**
     * Creates the dialog on the first call and otherwise reuses it, replacing its context with the
     * given one, so the same object comes back every time.
     */
    public static PurchaseDialog getInstance(Context context) {
        if (instance == null) {
            instance = new PurchaseDialog(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    /**
     * Looks up the price of the tag's SKU in the BillingManager inventory. If the inventory or
     * that SKU's details are missing, the NullPointerException is printed and the view keeps its
     * layout text. The unlimited option shows its price with a /month suffix, and an unknown tag
     * leaves the view untouched.
     */
    private void setPriceText(String productId, TextView view) {
        BillingManager.getInstance(context);
        if (productId.equals(singleTag)) {
            try {
                BillingManager.getInstance(context);
                Inventory details = BillingManager.instance.inventory;
                view.setText(details.getSkuDetails("focalcast_one_credit").price);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (productId.equals(fiveTag)) {
            try {
                BillingManager.getInstance(context);
                Inventory details = BillingManager.instance.inventory;
                view.setText(details.getSkuDetails("five_conversion_credits").price);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (productId.equals(unlimitedTag)) {
            try {
                BillingManager.getInstance(context);
                Inventory details = BillingManager.instance.inventory;
                view.setText(details.getSkuDetails("premium_subscription").price + "/month");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates the option layout, using container as parent only for its layout params, then fills
     * in the prices and tags and wires the four buttons to the shared click listener. Finally it
     * adds the view and gives container the inflated view's layout params.
     */
    private void buildOptions() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.purchase_options_dialog, container, false);
        singlePriceView = (TextView) v.findViewById(R.id.priceText);
        fivePriceView = (TextView) v.findViewById(R.id.priceText2);
        unlimitedPriceView = (TextView) v.findViewById(R.id.priceText3);

        setPriceText(singleTag, singlePriceView);
        setPriceText(fiveTag, fivePriceView);
        setPriceText(unlimitedTag, unlimitedPriceView);

        singleButton = (ImageButton) v.findViewById(R.id.single_credit_button);
        fiveButton = (ImageButton) v.findViewById(R.id.five_credit_button);
        unlimitedButton = (ImageButton) v.findViewById(R.id.unlimited_button);

        singleButton.setTag(singleTag);
        fiveButton.setTag(fiveTag);
        unlimitedButton.setTag(unlimitedTag);

        singleButton.setOnClickListener(clickListener);
        fiveButton.setOnClickListener(clickListener);
        unlimitedButton.setOnClickListener(clickListener);

        cancelButton = (Button) v.findViewById(R.id.cancel_button);
        cancelButton.setTag(cancelTag);
        cancelButton.setOnClickListener(clickListener);

        container.addView(v);
        container.setLayoutParams(v.getLayoutParams());
    }

    @Override
    public final void onResult(Inventory inventory) {
        this.productDetails = inventory;
        container.removeAllViews();
        buildOptions();
    }


    /**
     * Starts a purchase of sku for the current account. The flow runs only when an account name, a
     * session token and a billing helper are all present, and the dialog is dismissed at the end
     * whatever happens.
     */
    public final void purchaseItem(String sku) {
        BaseSignInActivity signInActivity = (BaseSignInActivity) context;
        String accountName;
        // With a connected API client the account name comes from it; otherwise the name saved in
        // preferences is used, defaulting to an empty string.
        if (signInActivity.apiClient.isConnected()) {
            accountName = Plus.AccountApi.getAccountName(signInActivity.apiClient);
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(signInActivity);
            accountName = prefs.getString(signInActivity.getString(R.string.google_plus_account_name), "");
        }
        if (accountName != null) {
            BillingManager billing = BillingManager.getInstance(context);
            billing.analyticsLabel = accountName;
            byte[] reallySeed = new byte[16];
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(reallySeed);
            StringBuilder builder = new StringBuilder("secureRandom");
            builder.append(secureRandom.toString());
            // The developer payload is BillingManager.sha256 of the account name, and a null
            // result skips the purchase.
            billing.sessionToken = BillingManager.sha256(accountName);
            if (billing.sessionToken != null) {
                String payload = billing.sessionToken;
                if (billing.billingHelper != null) {
                    // The payload is kept in preferences. When a billing user exists, the payload
                    // is also set on that user, which is saved through the activity; without a
                    // user, the activity is asked to load its credentials instead.
                    PreferenceManager.getDefaultSharedPreferences(billing.context).edit().putString("payload", payload).apply();

                    if (billing.user != null) {
                        billing.user.setDeveloperPayload(payload);
                        if (billing.context instanceof BaseSignInActivity) {
                            ((BaseSignInActivity) billing.context).saveUser(billing.user);
                        }
                    } else {
                        if (billing.context instanceof BaseSignInActivity) {
                            ((BaseSignInActivity) billing.context).loadCredentials();
                        }
                    }
                    try {
                        BillingHelper billingHelper = billing.billingHelper;
                        Activity context = (Activity) billing.context;
                        PurchaseFinishedListener listener = billing.purchaseListener;
                        // An IllegalStateException from any step in this block is logged to
                        // Crashlytics with the billing log tag, and the purchase listener is not
                        // called.
                        billingHelper.ensureSetup();
                        billingHelper.flagStartAsync("launchPurchaseFlow");
                        billingHelper.beginOperation("launchPurchaseFlow");
                        String itemType = "inapp";
                        // Each failure path below disposes the helper, builds a BillingResult with
                        // a code and a message, and passes it with no purchase to the listener
                        // when one is set.
                        BillingResult result;
                        if ((itemType.equals("subs") && !billingHelper.subscriptionsSupported)) {
                            result = new BillingResult(-1009, "Subscriptions are not available.");
                            billingHelper.dispose();
                            if (listener != null) {
                                listener.onPurchaseFinished(result, null);
                            }
                        } else {
                            try {
                                StringBuilder buildLog = new StringBuilder("Constructing buy intent for ");
                                buildLog.append(sku);
                                buildLog.append(", item type: ");
                                buildLog.append("inapp");

                                Bundle buyIntentBundle;
                                // Requests a buy intent from the billing service at API version 3
                                // for this package and SKU as an in-app item, carrying the
                                // payload.
                                buyIntentBundle = billingHelper.billingService.getBuyIntent(3, billingHelper.context.getPackageName(), sku, "inapp", payload);

                                int response = BillingHelper.getResponseCodeFromBundle(buyIntentBundle);
                                // A response code other than 0 means the billing service refused,
                                // so that code is reported as the result instead of launching
                                // anything.
                                if (response != 0) {
                                    StringBuilder errorDescription = new StringBuilder("Unable to buy item, Error response: ");
                                    errorDescription.append(BillingHelper.getResponseDescription(response));
                                    billingHelper.dispose();
                                    BillingResult result2 = new BillingResult(response, "Unable to buy item");
                                    if (listener != null) {
                                        listener.onPurchaseFinished(result2, null);
                                    }
                                } else {
                                    PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
                                    final StringBuilder logPid = new StringBuilder("Launching buy intent for ");
                                    logPid.append(sku);
                                    logPid.append(". Request code: 87991");

                                    // The request code 87991 must match the one checked when the
                                    // activity result returns. The framework's path takes it; support
                                    // FragmentActivity's startIntentSenderForResult refuses codes above 16 bits.
                                    billingHelper.requestCode = 87991;
                                    // Stored on the helper together with the request code, for use
                                    // once the buy activity returns.
                                    billingHelper.purchaseListener = listener;
                                    billingHelper.purchaseType = "inapp";

                                    // Launches the billing screen from the pending intent, with
                                    // the activity itself as the child, so its result arrives on
                                    // this activity with request code 87991.
                                    context.startIntentSenderFromChild(context, pendingIntent.getIntentSender(), 87991, new Intent(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
                                }

                            } catch (IntentSender.SendIntentException exception) {
                                // A failure to send the intent is reported as -1004, and a remote
                                // billing service failure as -1001.
                                exception.printStackTrace();
                                billingHelper.dispose();
                                result = new BillingResult(-1004, "Failed to send intent.");
                                if (listener != null) {
                                    listener.onPurchaseFinished(result, null);
                                }
                            } catch (RemoteException exception) {
                                exception.printStackTrace();
                                billingHelper.dispose();
                                result = new BillingResult(-1001, "Remote exception while starting purchase flow");
                                if (listener != null) {
                                    listener.onPurchaseFinished(result, null);
                                }
                            }
                        }
                    } catch (IllegalStateException ise) {
                        Crashlytics.log(billing.logTag + ": Launch purchase flow failed - Illegal State Exception" + ise.getMessage());
                    }
                }
            }
        }
        // Runs on every path, including when the name or the token is null and when the flow
        // failed.
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.blank_relative_layout);
        container = (FrameLayout) findViewById(R.id.blank_relative_layout);

        // Called first so that BillingManager.instance is available for the inventory check.
        BillingManager.getInstance(context);

        // With no inventory yet, the loading layout is shown and this dialog is registered as the
        // callback, so onResult builds the options when setup finishes; otherwise the options are
        // built at once.
        if (BillingManager.instance.inventory == null) {
            BillingManager.getInstance(context);
            BillingManager.instance.callback = this;
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.fetching_data_dialog, container, false);
            container.setLayoutParams(v.getLayoutParams());
            container.addView(v);
            BillingManager.getInstance(context).setup();
        } else {
            buildOptions();
        }
    }

    @Override
    public void show(){
        // Checks the shared instance, which is this dialog when it came from getInstance, so a
        // second show while the dialog is visible does nothing.
        if(instance.isShowing()){
            // Already showing
        }
        else{
            super.show();
        }
    }

}
