/*
 * Finish callback that, once some work ends, moves to the adapter activity's UI thread to refresh
 * the adapter and the one item at the stored position.
 */
package com.selrania.focalcast;

import com.selrania.focalcast.utilities.FinishListener;

public final class AdapterUpdateCallback implements FinishListener {
   
   final PresentationGridAdapter adapter;
   final int position;
   
   public AdapterUpdateCallback(PresentationGridAdapter adapter, int position) {
      super();
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onFinished() {
      adapter.activity.runOnUiThread(new AdapterUpdateRunnable(this));
   }
}
