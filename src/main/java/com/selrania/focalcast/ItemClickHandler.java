/*
 * Forwards a drawer list click to the main activity with only the clicked position; the view and
 * row id are ignored.
 */
package com.selrania.focalcast;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickHandler implements AdapterView.OnItemClickListener
{
   final MainActivity activity;

   ItemClickHandler(MainActivity activity)
   {
      super();
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
   {
      activity.selectDrawerItem(position);
   }
}
