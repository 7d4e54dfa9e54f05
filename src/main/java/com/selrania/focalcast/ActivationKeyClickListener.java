/*
 * Handles the activation form's submit button by checking the entered key against a checksum
 * derived from the email, then recording acceptance in default shared preferences. Every outcome,
 * whether success, already used, wrong key or empty fields, is shown by posting a message runnable
 * to the main looper.
 */
package com.selrania.focalcast;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

final class ActivationKeyClickListener implements View.OnClickListener {
	
	final ActivationKeyActivity activity;

	ActivationKeyClickListener(ActivationKeyActivity activationKeyActivity) {
	      super();
	      this.activity = activationKeyActivity;
	   }
	
	@Override
	public final void onClick(View view) {
		// The email is lowercased before hashing, so the expected key does not depend on how the
		// email's letters were typed, while the key itself is compared case-sensitively.
		final String activationEmail = activity.emailEditText.getText().toString().toLowerCase();
		String activationKey = activity.keyEditText.getText().toString();
		if (activationEmail.length() != 0 && activationKey.length() != 0) {
			String encodedKey = ActivationKeyActivity.computeCrc32Hex(activationEmail+"SALT_PLACEHOLDER");
			if (activationKey.equals(encodedKey)) {
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity.context);
				// A set consumed flag overrides a correct key: the entered flag is then left
				// untouched and only the already-entered message appears.
				if (sharedPrefs.getBoolean(activity.getString(R.string.activation_key_consumed), false)) {
					new Handler(Looper.getMainLooper()).post(new AlreadyEnteredMessage(this));
				} else {
					sharedPrefs.edit().putBoolean(activity.getString(R.string.activation_key_entered), true).apply();
					new Handler(Looper.getMainLooper()).post(new KeyAcceptedMessage(this));
				}
			}
			else {
				new Handler(Looper.getMainLooper()).post(new InvalidKeyMessage(this));
			}
		} else {
			new Handler(Looper.getMainLooper()).post(new RequiredFieldsSnackbar(this));
		}
	}
}
