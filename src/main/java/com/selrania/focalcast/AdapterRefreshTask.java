/*
 * Runnable that tells two grid adapters their whole data set changed; the grid adapter posts it to
 * the main looper and passes itself as both adapters.
 */
package com.selrania.focalcast;

final class AdapterRefreshTask implements Runnable {
   
   final PresentationGridAdapter adapter;
   final PresentationGridAdapter parentAdapter;
   
   AdapterRefreshTask(PresentationGridAdapter parentAdapter, PresentationGridAdapter adapter) {
      super();
      this.parentAdapter = parentAdapter;
      this.adapter = adapter;
   }
   
   @Override
   public final void run()
   {
      adapter.notifyDataSetChanged();
      parentAdapter.notifyDataSetChanged();
   }
}
