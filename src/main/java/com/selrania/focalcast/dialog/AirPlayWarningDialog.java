/*
 * Builds a title-less dialog that touches outside cannot cancel. Its text joins a fixed prefix, an
 * HTML anchor and a suffix, and its button goes to a click listener created in the constructor,
 * which records the checkbox and dismisses the dialog.
 */
package com.selrania.focalcast.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selrania.focalcast.R;

public final class AirPlayWarningDialog extends Dialog {
    /**
     * Package-visible so the click listener can read its state when the button is pressed.
     */
    CheckBox doNotShowCheckBox;
    private final String messagePrefix = "AirPlay is a new feature to FocalCast, drawing abilities are coming soon. Follow us on Twitter ";
    private final String messageSuffix = " for updates!";
    private final String twitterLink = "<html><a href=\"https://twitter.com/exampleapp\">@ExampleApp</a></html>";
    private TextView messageView;
    private Button okButton;
    View.OnClickListener clickListener;

    public AirPlayWarningDialog(Context context) {
        super(context, R.style.AlertDialogTheme);
        clickListener = new AirPlayWarningClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_airplay_warning);

        setTitle("");

        messageView = (TextView)findViewById(R.id.textView);
        okButton = (Button)findViewById(R.id.button);
        doNotShowCheckBox = (CheckBox)findViewById(R.id.checkBox);

        okButton.setOnClickListener(clickListener);

        SpannableStringBuilder str = new SpannableStringBuilder();

        str.append(messagePrefix);

        CharSequence message = "";

        // TextUtils.concat keeps the spans of its parts, so the link span that Html.fromHtml
        // produces survives into the joined text.
        message = TextUtils.concat(messagePrefix, Html.fromHtml(twitterLink), messageSuffix);
        messageView.setText(message);

        // Without LinkMovementMethod the link span would still be drawn, but taps on it would not
        // open it.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        super.onCreate(savedInstanceState);
    }
}
