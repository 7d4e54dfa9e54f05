/*
 * Keeps the main drawer's lock mode in step with the nav-lock preference whenever a shared
 * preference changes.
 */
package com.selrania.focalcast;

import android.content.SharedPreferences;
import android.support.v4.widget.DrawerLayout;

final class NavLockPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
   
   final MainActivity activity;

   NavLockPreferenceListener(MainActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
      // The changed key is not checked, so any preference change rereads the flag; a missing flag
      // counts as true and locks the drawer closed, and false unlocks it.
      if(sharedPrefs.getBoolean(activity.getString(R.string.pref_navlock_key), true)) {
         activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
      } else {
         activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
      }
   }
   
}
