/*
 * Shows the current credit count and three buttons that zero it, add one to it, or open the
 * purchase dialog. All three buttons are routed to a single CreditsDebugClickListener by their
 * enum tags. The hosting context must be a BaseSignInActivity, which supplies the signed-in user.
 */
package com.selrania.focalcast.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrania.focalcast.BaseSignInActivity;
import com.selrania.focalcast.R;
import com.selrania.focalcast.cloud.User;

/**
 * Easy debugging for when you need some
 * free Credits, brah.
 */
public final class CreditsDebugDialog extends Dialog {

    Context context;
    private Button zeroButton;
    private Button addButton;
    private Button dialogButton;
    private TextView conversionText;
    View.OnClickListener clickListener;

    public CreditsDebugDialog(Context context) {
        super(context);
        clickListener = new CreditsDebugClickListener(this);
        this.context = context;
    }

    /**
     * Displays the count stored in preferences, defaulting to 0 when none is stored, so the text
     * reflects the listener's latest write rather than the user object.
     */
    final void updateCreditsText() {
        int credits = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_conversion_credits", 0);
        conversionText.setText(credits + " Credits");
    }

    /**
     * Asks the hosting activity for its signed-in user on each call instead of caching it.
     */
    final User getUser() {
        BaseSignInActivity signInActivity = (BaseSignInActivity)context;
        return signInActivity.getSignedInUser();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.credits_debug_dialog);

        zeroButton = (Button)findViewById(R.id.button_setzero);
        addButton = (Button)findViewById(R.id.button_addone);
        dialogButton = (Button)findViewById(R.id.button_showdialog);
        conversionText = (TextView)findViewById(R.id.conversionTextView);

        zeroButton.setTag(CreditsAction.ZERO);
        addButton.setTag(CreditsAction.ADD);
        dialogButton.setTag(CreditsAction.DIALOG);

        zeroButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        dialogButton.setOnClickListener(clickListener);

        // Shows the stored count as soon as the views exist.
        updateCreditsText();
    }
}
