/*
 * Looks up one key in the app's default shared preferences when a ShowPreferenceDialog's find
 * button is pressed. The key comes from the dialog's text field and the type from its spinner
 * label, and the value is shown as text in the dialog's result view.
 */
package com.selrania.focalcast.dialog;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

final class FindPreferenceListener
  implements View.OnClickListener
{
  final ShowPreferenceDialog preferenceDialog;

  FindPreferenceListener(ShowPreferenceDialog paramShowPreferenceDialog)
  {
    this.preferenceDialog = paramShowPreferenceDialog;
  }

  public final void onClick(View paramView)
  {
    // Type codes: 0 Boolean (the starting value, so that case assigns nothing), 1 String, 2 Int, 3
    // Long, 4 Float, and -1 for any other label, which leaves value empty.
    int type = 0;
    String key = this.preferenceDialog.editText.getText().toString();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.preferenceDialog.getContext());
    try
    {
      String value = "";
      String typeLabel = String.valueOf(this.preferenceDialog.typeSpinner.getSelectedItem());
      switch (typeLabel)
      {
      case "String":
        type = 1;
        break;
      case "Int":
        type = 2;
        break;
      case "Long":
        type = 3;
        break;
      case "Float":
        type = 4;
        break;
      case "Boolean":
        break;
      default:
        type = -1;
        break;
      }
      // A missing key yields the default passed here, e.g. "false" for Boolean or "0" for Int.
      switch (type)
      {
      case 0:
        value = String.valueOf(prefs.getBoolean(key, false));
        break;
      case 1:
        value = prefs.getString(key, "");
        break;
      case 2:
        value = String.valueOf(prefs.getInt(key, 0));
        break;
      case 3:
        value = String.valueOf(prefs.getLong(key, 0L));
        break;
      case 4:
        value = String.valueOf(prefs.getFloat(key, 0.0F));
        break;
      default:
        break;
      }
      this.preferenceDialog.resultView.setText(value);
    }
    catch (ClassCastException e)
    {
      // SharedPreferences getters throw ClassCastException when the key holds a value of another
      // type.
      Toast.makeText(this.preferenceDialog.getContext(), "Invalid Type " + this.preferenceDialog.typeSpinner.getSelectedItem() + "for preference " + key, Toast.LENGTH_LONG).show();
    }
  }
}
