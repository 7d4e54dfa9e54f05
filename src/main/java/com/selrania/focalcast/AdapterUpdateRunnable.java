/*
 * UI-thread half of the update callback: it queues a full refresh, then marks the single stored
 * position as changed.
 */
package com.selrania.focalcast;

final class AdapterUpdateRunnable implements Runnable
{
   final AdapterUpdateCallback callback;

   AdapterUpdateRunnable(AdapterUpdateCallback callback)
   {
      super();
      this.callback = callback;
   }

   @Override
   public final void run()
   {
      callback.adapter.refreshOnUiThread();
      callback.adapter.notifyItemChanged(callback.position);
   }
}
