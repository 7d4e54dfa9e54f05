package com.selrania.focalcast;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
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

   @Override
   public final void onDrawerClosed(View view)
   {
      activity.initCredentialsProvider().setTitle(activity.currentTitle);
      activity.invalidateOptionsMenu();
   }
   
   @Override
   public final void onDrawerOpened(View drawerView)
   {
      activity.initCredentialsProvider().setTitle(activity.currentTitle);
      activity.invalidateOptionsMenu();
   }
}
