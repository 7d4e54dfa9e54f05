/*
 * Opens the licences screen and checks that it shows one row per item of the raw licence text,
 * each with the right name and body. It also checks that the toolbar's up button finishes the
 * screen. The expected row count is counted straight from R.raw.license, so the test follows that
 * file as it changes.
 */
package com.selrania.focalcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the licences screen (the settings' "Licences" entry) lists each item of raw/license with its licence. */
@RunWith(RobolectricTestRunner.class)
public class LicenseTest {
  @Test
  public void listsEachItemWithTheLicenceItRefersToAndTheUpArrowCloses() throws Exception {
    int items = 0;
    try (BufferedReader raw = new BufferedReader(new InputStreamReader(
        RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.license)))) {
      // An item starts with a line beginning with ^^; the lines of licence text under it are not
      // counted.
      for (String line; (line = raw.readLine()) != null; ) if (line.startsWith("^^")) items++;
    }
    Intent entry = new Intent().setClassName("com.selrania.focalcast", "com.selrania.focalcast.LicenseActivity");
    LicenseActivity licences = Robolectric.buildActivity(LicenseActivity.class, entry).setup().get();

    LinearLayout list = (LinearLayout) licences.findViewById(R.id.license_scroll_layout);
    // One child row per counted item.
    assertEquals(items, list.getChildCount());
    assertEquals("Android Support Library", text(list, 0, R.id.txt_licensename));
    assertTrue(text(list, 0, R.id.txt_licensebody).contains("Licensed under the Apache License, Version 2.0"));
    assertEquals("NanoHTTPD", text(list, 2, R.id.txt_licensename));
    assertTrue(text(list, 2, R.id.txt_licensebody).contains("Redistribution and use in source and binary forms"));

    Toolbar toolbar = (Toolbar) licences.findViewById(R.id.toolbar_actionbar);
    // The up arrow is the toolbar's ImageButton child, and clicking each such child is enough to
    // reach it.
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
    }
    // isFinishing shows that the up arrow closed the screen.
    assertTrue(licences.isFinishing());
  }

  private static String text(LinearLayout list, int item, int id) {
    return ((TextView) list.getChildAt(item).findViewById(id)).getText().toString();
  }
}
