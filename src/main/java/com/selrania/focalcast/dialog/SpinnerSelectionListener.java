/*
 * Refreshes the type spinner's adapter whenever an item, or nothing, is selected. The selection
 * itself is not stored, because FindPreferenceListener reads it from the spinner at click time.
 */
package com.selrania.focalcast.dialog;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener
  implements AdapterView.OnItemSelectedListener
{
  final ShowPreferenceDialog preferenceDialog;

  SpinnerSelectionListener(ShowPreferenceDialog paramShowPreferenceDialog)
  {
    this.preferenceDialog = paramShowPreferenceDialog;
  }

  public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.preferenceDialog.adapter.notifyDataSetChanged();
  }

  public final void onNothingSelected(AdapterView<?> paramAdapterView)
  {
    this.preferenceDialog.adapter.notifyDataSetChanged();
  }
}
