/*
 * A settings Preference that inflates its own account card once, during construction, and hands
 * that same view back from onCreateView. The card is filled from the default shared preferences:
 * account name, profile image, and either a premium label or the remaining document credits. Its
 * purchase and log-out buttons forward clicks to RemoveAdsClickListener and LogOutClickListener.
 * Each of those listeners holds this preference so that it can reach the hosting context.
 */
package com.selrania.focalcast.preferences;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.R;

/**
 * This is our google play account preference. It shows the signed-in account, its premium or
 * credit state, and buttons for purchasing and logging out.
 *
 * @see TwitterPreference
 */
public class GooglePlayAccount extends Preference {
    /**
     * Fully qualified class name, read by LogOutClickListener.
     */
    static final String TAG = GooglePlayAccount.class.getName();

    private Button premiumButton;
    private Button logOutButton;
    private RelativeLayout layout;
    private TextView trialView;
    private TextView userNameView;
    private ImageView profileImageView;

    /**
     * Field initialisers run after super(...) returns and before setupView, so both listeners
     * already exist when setupView attaches them.
     */
    View.OnClickListener premiumClickListener = new RemoveAdsClickListener(this);

    View.OnClickListener logOutClickListener = new LogOutClickListener(this);

    public GooglePlayAccount(Context context) {
        super(context);
        setupView();
    }

    public GooglePlayAccount(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public GooglePlayAccount(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
        setupView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GooglePlayAccount(Context context, AttributeSet attrs, int defstyle1, int defstyle2) {
        super(context, attrs, defstyle1, defstyle2);
        setupView();
    }

    /**
     * Basic view set-up for the GooglePlayAccount view, filled from the default shared preferences
     */
    public final void setupView() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The context must be an Activity, because its layout inflater is used; the card is
        // inflated with no parent because the preference screen attaches it through onCreateView.
        layout = (RelativeLayout) ((Activity) getContext()).getLayoutInflater().inflate(R.layout.google_account_layout, null);

        userNameView = (TextView) layout.findViewById(R.id.user_name);
        profileImageView = (ImageView) layout.findViewById(R.id.profile_image);

        // A missing login key shows an empty name.
        userNameView.setText(prefs.getString("google_plus_login", ""));

        String imageUrl = prefs.getString("google_plus_image_url", "");
        // The image is only requested for a non-empty URL, so a missing value leaves the ImageView
        // as inflated.
        if (imageUrl.length() > 0)
            ImageLoader.getInstance().displayImage(imageUrl, profileImageView);

        trialView = (TextView) layout.findViewById(R.id.trial_or_premium);

        // The premium flag takes precedence, so a premium user sees no credit count.
        if (prefs.getBoolean("pref_is_premium", false)) {
            trialView.setText("Premium User");
        } else {
            if (prefs.getInt(getContext().getString(R.string.val_trial_progress), 0) - 3 < 0) {
                int num = prefs.getInt("pref_conversion_credits", 0);
                trialView.setText(num + " document credits remaining");
            } else {
                int num = prefs.getInt("pref_conversion_credits", 0);
                trialView.setText(num + " document credits remaining");
            }

            // Centering is applied only to the credits text, not to the premium label.
            trialView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }

        premiumButton = (Button) layout.findViewById(R.id.premium_purchase);
        premiumButton.setOnClickListener(premiumClickListener);

        // Premium users have nothing to buy, so the purchase button is removed from the layout.
        if (prefs.getBoolean("pref_is_premium", false)) {
            premiumButton.setVisibility(View.GONE);
        }

        logOutButton = (Button) layout.findViewById(R.id.log_out_button);
        logOutButton.setOnClickListener(logOutClickListener);

        // Asks the preference screen to rebind, so the freshly filled card is shown.
        notifyChanged();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // Every bind gets the same prebuilt layout, so it shows whatever setupView last read.
        return layout;
    }
}
