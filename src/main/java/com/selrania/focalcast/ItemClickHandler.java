package com.selrania.focalcast;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickHandler implements AdapterView.OnItemClickListener
{
   final MainActivity activity;

   private ItemClickHandler(MainActivity activity)
   {
      super();
      this.activity = activity;
   }

   ItemClickHandler(MainActivity activity, byte unused)
   {
      this(activity);
   }

   @Override
   public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
   {
      activity.selectDrawerItem(position);
   }
}
