/*
 * Debug dialog for looking up one shared preference by key and type. onCreate binds the views into
 * package-visible fields that FindPreferenceListener and SpinnerSelectionListener read, wires the
 * close and find buttons, and fills the spinner from the type labels. Those view fields stay null
 * until onCreate has run.
 */
package com.selrania.focalcast.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrania.focalcast.R;

import java.util.Arrays;
import java.util.List;

public final class ShowPreferenceDialog extends Dialog
{
  ArrayAdapter<String> adapter;
  private Button closeButton;
  EditText editText;
  private Button findButton;
  /**
   * Built at construction time; it reads the dialog's views only when clicked, which is after
   * onCreate has set them.
   */
  View.OnClickListener findListener = new FindPreferenceListener(this);
  TextView resultView;
  /**
   * These labels must match the strings FindPreferenceListener switches on; "Boolean" comes first,
   * so it is the spinner's initial selection.
   */
  private List<String> types = Arrays.asList("Boolean", "String", "Int", "Long", "Float");
  Spinner typeSpinner;

  public ShowPreferenceDialog(Context paramContext)
  {
    super(paramContext);
  }

  protected final void onCreate(Bundle paramBundle)
  {
    // The no-title feature has to be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_show_preference);
    setTitle("");
    this.editText = ((EditText)findViewById(R.id.edit));
    this.findButton = ((Button)findViewById(R.id.find));
    this.resultView = ((TextView)findViewById(R.id.result));
    this.typeSpinner = ((Spinner)findViewById(R.id.spinner));
    this.closeButton = ((Button)findViewById(R.id.close));
    this.closeButton.setOnClickListener(new DismissListener(this));
    this.findButton.setOnClickListener(this.findListener);
    this.adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, this.types);
    this.adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    this.typeSpinner.setAdapter(this.adapter);
    this.adapter.notifyDataSetChanged();
    this.typeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
    super.onCreate(paramBundle);
  }
}
