package com.selrania.focalcast;

import static com.selrania.focalcast.MainScreen.billing;
import static com.selrania.focalcast.MainScreen.prefs;
import static com.selrania.focalcast.MainScreen.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.widget.ListView;
import com.selrania.focalcast.dialog.PurchaseDialog;
import com.selrania.focalcast.utilities.BillingManager;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

  /** The account's button opens the prices the service returns; unpaid, a choice grants nothing. */
  @Test
  public void purchaseDialogListsThePricesAndAnUnpaidPurchaseGrantsNothing() throws Exception {
    MainActivity main = MainScreen.start("ann@gmail.com");
    int credits = prefs().getInt("pref_conversion_credits", 0);
    ListView list = MainScreen.openSettings(main);
    list.getAdapter().getView(0, null, list).findViewById(R.id.premium_purchase).performClick();
    Dialog dialog = shownPrices();
    assertNotNull(MainScreen.text(dialog.getWindow().getDecorView(), "$0.99"));
    assertNotNull(MainScreen.text(dialog.getWindow().getDecorView(), "$3.99"));
    assertNotNull(MainScreen.text(dialog.getWindow().getDecorView(), "$4.99/month"));

    dialog.findViewById(R.id.single_credit_button).performClick();
    settle();
    assertFalse(dialog.isShowing());
    assertEquals("Purchase failed", MainScreen.lastHit().get("&ea"));
    assertTrue(owned().isEmpty());
    assertEquals(credits, prefs().getInt("pref_conversion_credits", 0));
    assertFalse(BillingManager.instance.premium);
  }

  /**
   * Paid by the test, the purchase comes back on request 87991 through BaseSignInActivity, and
   * still grants nothing: it is signed by a key that is not the app's (which is a placeholder).
   * The flow has ended, so the next purchase may start.
   */
  @Test
  public void aPaidPurchaseMustVerifyAgainstTheAppsKey() throws Exception {
    MainActivity main = MainScreen.start("ann@gmail.com");
    int credits = prefs().getInt("pref_conversion_credits", 0);
    int userCredits = main.getSignedInUser().getCredits();
    main.findViewById(R.id.fab_add).performClick();
    settle();
    ListView sources = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
    sources.performItemClick(sources.getAdapter().getView(3, null, sources), 3, 3); // Purchase credits
    billing.setPaid(true);
    shownPrices().findViewById(R.id.five_credit_button).performClick();
    settle();
    assertEquals(1, owned().size());
    assertNotEquals("Billing", MainScreen.lastHit().get("&ec"));

    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(1024);
    KeyPair key = generator.generateKeyPair();
    Signature signer = Signature.getInstance("SHA1withRSA");
    signer.initSign(key.getPrivate());
    signer.update(owned().get(0).getBytes(StandardCharsets.UTF_8));
    Intent result = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", owned().get(0))
        .putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
    shadowOf(main).callOnActivityResult(87991, Activity.RESULT_OK, result);
    settle();
    assertEquals("Billing", MainScreen.lastHit().get("&ec"));
    assertEquals("Purchase failed", MainScreen.lastHit().get("&ea"));
    assertEquals(credits, prefs().getInt("pref_conversion_credits", 0));
    assertEquals(userCredits, main.getSignedInUser().getCredits());

    PurchaseDialog.getInstance(main).show();
    shownPrices().findViewById(R.id.unlimited_button).performClick();
    settle();
    assertEquals(2, owned().size() + billing.getPurchases(3, main.getPackageName(), "subs", null)
        .getStringArrayList("INAPP_PURCHASE_DATA_LIST").size());
    assertFalse(prefs().getBoolean(main.getString(R.string.val_is_premium), false));
    assertFalse(BillingManager.instance.premium);
  }

  /** The purchase dialog once the stand-in's prices are in. */
  private static Dialog shownPrices() throws InterruptedException {
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof PurchaseDialog);
    for (int i = 0; i < 50 && dialog.findViewById(R.id.priceText) == null; i++) settle();
    return dialog;
  }

  private static List<String> owned() throws Exception {
    return billing.getPurchases(3, "com.selrania.focalcast", "inapp", null)
        .getStringArrayList("INAPP_PURCHASE_DATA_LIST");
  }
}
