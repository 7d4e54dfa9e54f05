/*
 * Robolectric tests of the settings account row and the purchase dialog. MainScreen helpers start
 * MainActivity signed in and expose the shared preferences and a billing object whose paid setting
 * the tests switch. Each test reads the credit counts before acting, so it can show that a failed
 * or unverified purchase leaves them unchanged. Dialogs are found as the latest one shown, and
 * settle and await let queued and background work finish before the checks run.
 */
package com.selrania.focalcast;

import static com.selrania.focalcast.MainScreen.billing;
import static com.selrania.focalcast.MainScreen.prefs;
import static com.selrania.focalcast.MainScreen.text;
import static com.selrania.focalcast.Start.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import com.selrania.focalcast.dialog.PurchaseDialog;
import com.selrania.focalcast.utilities.BillingManager;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountPurchaseTest {

  /** The account row shows the signed-in user; Log out asks, clears the account and restarts. */
  @Test
  public void accountShowsTheUserAndLogsOut() throws Exception {
    // Points the profile picture at a bundled drawable, so the await below can see an image load
    // from the app's own resources.
    System.setProperty("focalcast.plus.image", "drawable://" + R.drawable.logo);
    MainActivity main = MainScreen.start("ann@gmail.com");
    ListView list = MainScreen.openSettings(main);
    View account = list.getAdapter().getView(0, null, list);
    assertEquals("ann@gmail.com", text(account.findViewById(R.id.user_name)));
    // The expected text is built from the stored count, so the test holds no fixed number.
    assertEquals(prefs().getInt("pref_conversion_credits", 0) + " document credits remaining",
        text(account.findViewById(R.id.trial_or_premium)));
    Start.await(() -> ((ImageView) account.findViewById(R.id.profile_image)).getDrawable() != null);

    account.findViewById(R.id.log_out_button).performClick();
    AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Are you sure you want to log out?",
        text(ask.findViewById(android.R.id.message)));
    // Cancels first: the stored account name must survive a log out that was declined.
    ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    settle();
    assertEquals("ann@gmail.com", prefs().getString(main.getString(R.string.google_plus_account_name), ""));

    account.findViewById(R.id.log_out_button).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
    assertEquals("", prefs().getString(main.getString(R.string.google_plus_account_name), null));
    assertEquals("", prefs().getString(main.getString(R.string.google_plus_account_image), null));
    assertFalse(prefs().getBoolean(main.getString(R.string.google_plus_logged_in), true));
    assertFalse(prefs().getBoolean(main.getString(R.string.val_is_premium), true));
    assertEquals(0, main.credentialsState);
    assertTrue(main.isFinishing());
    assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  /** The account's button opens the prices the service returns; unpaid, a choice grants nothing. */
  @Test
  public void purchaseDialogListsThePricesAndAnUnpaidPurchaseGrantsNothing() throws Exception {
    MainActivity main = MainScreen.start("ann@gmail.com");
    // Read before the purchase, to show that an unpaid choice adds no credits.
    int credits = prefs().getInt("pref_conversion_credits", 0);
    ListView list = MainScreen.openSettings(main);
    list.getAdapter().getView(0, null, list).findViewById(R.id.premium_purchase).performClick();
    Dialog dialog = shownPrices();
    int[] prices = {R.id.priceText, R.id.priceText2, R.id.priceText3};
    String[] expected = {"$0.99", "$3.99", "$4.99/month"};
    for (int i = 0; i < 3; i++) {
      assertEquals(expected[i], text(dialog.findViewById(prices[i])));
    }

    // Unpaid, the choice closes the dialog and the last tracked hit's event action is Purchase
    // failed; nothing is owned and no credit or premium is granted.
    dialog.findViewById(R.id.single_credit_button).performClick();
    settle();
    assertFalse(dialog.isShowing());
    assertEquals("Purchase failed", MainScreen.lastHit().get("&ea"));
    assertTrue(owned().isEmpty());
    assertEquals(credits, prefs().getInt("pref_conversion_credits", 0));
    assertFalse(BillingManager.instance.premium);
  }

  /**
   * Paid by the test, the purchase comes back on request 87991 through BaseSignInActivity and grants
   * nothing: it is signed by a key that is not the app's (a placeholder). The next purchase may start.
   */
  @Test
  public void aPaidPurchaseMustVerifyAgainstTheAppsKey() throws Exception {
    MainActivity main = MainScreen.start("ann@gmail.com");
    int credits = prefs().getInt("pref_conversion_credits", 0);
    int userCredits = main.getSignedInUser().getCredits();
    // Reaches the purchase dialog from the floating button's menu rather than the settings row.
    MainScreen.chooseFrom(main, R.id.fab_add, 3); // Purchase credits
    billing.setPaid(true);
    shownPrices().findViewById(R.id.five_credit_button).performClick();
    settle();
    assertEquals(1, owned().size());
    // The product is owned, but the last hit is not yet in the Billing category, since the
    // purchase still waits for its result.
    assertNotEquals("Billing", MainScreen.lastHit().get("&ec"));

    // Signs the exact purchase data string with a freshly generated RSA key, so the signature is
    // well formed but made by a different key, and only the key check can reject it.
    Signature signer = Signature.getInstance("SHA1withRSA");
    signer.initSign(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
    signer.update(owned().get(0).getBytes(StandardCharsets.UTF_8));
    Intent result = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", owned().get(0))
        .putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
    // Hands the purchase data and signature back through onActivityResult with response code 0 and
    // RESULT_OK.
    shadowOf(main).callOnActivityResult(87991, Activity.RESULT_OK, result);
    settle();
    assertEquals("Billing", MainScreen.lastHit().get("&ec"));
    assertEquals("Purchase failed", MainScreen.lastHit().get("&ea"));
    // Both the stored credits and the signed-in user's count stay as they were read before the
    // purchase.
    assertEquals(credits, prefs().getInt("pref_conversion_credits", 0));
    assertEquals(userCredits, main.getSignedInUser().getCredits());

    PurchaseDialog.getInstance(main).show();
    shownPrices().findViewById(R.id.single_credit_button).performClick();
    settle();
    // The owned list reaching two shows the second choice went through, while premium stays off.
    assertEquals(2, owned().size());
    assertFalse(prefs().getBoolean(main.getString(R.string.val_is_premium), false));
    assertFalse(BillingManager.instance.premium);
  }

  /** The purchase dialog once the stand-in's prices are in. */
  private static Dialog shownPrices() throws Exception {
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof PurchaseDialog);
    // Waits until the price view exists, which the tests take as the prices having arrived.
    Start.await(() -> dialog.findViewById(R.id.priceText) != null);
    return dialog;
  }

  private static List<String> owned() throws Exception {
    // Asks the billing object for this package's in-app purchases with API version 3 and no
    // continuation token, and returns the purchase data strings.
    return billing.getPurchases(3, "com.selrania.focalcast", "inapp", null)
        .getStringArrayList("INAPP_PURCHASE_DATA_LIST");
  }
}
