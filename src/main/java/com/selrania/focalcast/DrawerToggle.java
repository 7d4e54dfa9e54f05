/*
 * Drawer toggle that ties the main activity's start drawer to its toolbar, and on every completed
 * open or close reapplies the stored current title and rebuilds the options menu.
 */
package com.selrania.focalcast;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

final class DrawerToggle extends ActionBarDrawerToggle
{
   final MainActivity activity;
   
   DrawerToggle(MainActivity activity, Activity activ, DrawerLayout drawerLayout,
         Toolbar toolbar)
   {
      super(activ, drawerLayout, toolbar, R.string.drawer_open,R.string.drawer_close);
      this.activity = activity;
   }

   /**
    * The nav lock (locked closed) only keeps swipes from opening the drawer: the toolbar's button
    * still opens it, which support 25.3.1's toggle refuses for a locked drawer.
    */
   @Override
   public final boolean onOptionsItemSelected(MenuItem item)
   {
      // All four checks must hold: a home-button item, the drawer indicator shown, the drawer not
      // already visible, and the lock mode locked closed. In any other case the default toggle
      // behaviour runs.
      if (item != null && item.getItemId() == android.R.id.home && isDrawerIndicatorEnabled()
            && !activity.drawerLayout.isDrawerVisible(GravityCompat.START)
            && activity.drawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
         activity.drawerLayout.openDrawer(GravityCompat.START);
         return true;
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   public final void onDrawerClosed(View view)
   {
      super.onDrawerClosed(view);
      // Opening and closing both set the same stored title, and invalidating the menu makes the
      // activity recreate its options for the new drawer state.
      activity.getToolbar().setTitle(activity.currentTitle);
      activity.invalidateOptionsMenu();
   }
   
   @Override
   public final void onDrawerOpened(View drawerView)
   {
      super.onDrawerOpened(drawerView);
      activity.getToolbar().setTitle(activity.currentTitle);
      activity.invalidateOptionsMenu();
   }
}
