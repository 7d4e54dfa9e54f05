/*
 * Signs a connected Google API client in to the cloud User table on a background thread and
 * reports the result on the UI thread. The typed doInBackground caches the account email and
 * profile image URL in default preferences, then builds credentials, a DynamoDB client and a
 * mapper on the activity and loads the User keyed by email, creating one when none exists. An
 * existing user and the local preferences are reconciled before the user is saved. onPostExecute
 * then either passes the client to the activity callback and starts BillingManager, or sends a
 * failure message.
 */
package com.selrania.focalcast;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.selrania.focalcast.cloud.User;
import com.selrania.focalcast.utilities.BillingManager;

import java.io.IOException;
import java.util.Calendar;

public final class GoogleSignInTask extends AsyncTask {
	final BaseSignInActivity activity;

	public GoogleSignInTask(BaseSignInActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns false without network, without an argument, when the first client is not connected,
	 * or on an IO, Google auth or AWS client exception. It returns true only after the user is
	 * saved.
	 */
	private Boolean doInBackground(GoogleApiClient... paramVarArgs) {
		try {
			if (!BaseSignInActivity.hasInternetAccess()) return false;
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity.context);
			if (paramVarArgs.length == 0)
				return false;
			GoogleApiClient client = paramVarArgs[0];
			if (client.isConnected()) {
				// The email is fetched and stored only on the first sign-in; it is the key of the
				// User record and is passed to createCredentialsProvider.
				String email = sharedPrefs.getString("google_plus_login", "");
				if (email.equals("")) {
					email = Plus.AccountApi.getAccountName(client);
					sharedPrefs.edit().putString("google_plus_login", email).apply();
					Crashlytics.setUserEmail(email);
				}
				Person person = Plus.PeopleApi.getCurrentPerson(client);
				if ((person != null) && (person.hasImage()) && (person.getImage().hasUrl())) {
					sharedPrefs.edit().putString(activity.getString(R.string.google_plus_account_image),
							person.getImage().getUrl()).apply();
				}
				if ((person != null) && (person.hasDisplayName()))
					Log.d(BaseSignInActivity.TAG, "Google display name = " + person.getDisplayName());

				// Each sign-in replaces the activity's credentials, client and mapper;
				// UserSaveTask reuses this mapper when it is set.
				activity.credentialsProvider = BaseSignInActivity.createCredentialsProvider(activity, email);
				activity.dynamoClient = new AmazonDynamoDBClient(activity.credentialsProvider);
				activity.mapper = new DynamoDBMapper(activity.dynamoClient);
				activity.user = activity.mapper.load(User.class, email);
				// onUserLoaded runs before a missing user is created, so activity.user can still
				// be null when it is called.
				activity.onUserLoaded();
				sharedPrefs.edit().putBoolean("logged_in", true).apply();
				if (activity.user == null) {
					activity.user = activity.createUser(email, person);
				} else {
					Log.d(BaseSignInActivity.TAG, "user email" + activity.user.getEmail());
					// Merge the cloud user with the locally stored progress and purchase state
					User user = activity.user;
					// The local trial progress never drops: local 3 and cloud 5 stores 5, while
					// local 5 and cloud 3 keeps 5.
					int trialProgress = user.getTrialProgress();
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
					if (prefs.getInt(activity.getString(R.string.val_trial_progress), 0) < trialProgress) {
						prefs.edit().putInt(activity.getString(R.string.val_trial_progress), trialProgress).apply();
					}
					// The higher count wins. A cloud value at least the local one is written
					// locally; otherwise the user takes the local count, e.g. cloud 2 and local 4
					// sets the user to 4.
					int presentationsOpened = user.getPresentationsOpened();
					if (presentationsOpened >= prefs.getInt(activity.getString(R.string.val_presentations_loaded), 0)) {
						prefs.edit().putInt(activity.getString(R.string.val_presentations_loaded), presentationsOpened)
								.apply();
					} else {
						user.setPresentationsOpened(prefs.getInt(activity.getString(R.string.val_presentations_loaded), 0));
					}
					// A key that was entered but not yet consumed grants premium until one month
					// from now, marks the key consumed both locally and on the user, and sets the
					// premium override to 1.
					if (prefs.getBoolean(activity.getString(R.string.activation_key_entered), false)
							&& !prefs.getBoolean(activity.getString(R.string.activation_key_consumed), false)
							&& !user.getActivationKeyConsumed()) {
						Calendar expiration = Calendar.getInstance();
						expiration.add(Calendar.MONTH, 1);
						user.setPremiumExpiration(expiration.getTime().toString());
						prefs.edit().putBoolean(activity.getString(R.string.activation_key_consumed), true).apply();
						user.setActivationKeyConsumed(true);
						user.setPremiumOverride(1);
						prefs.edit().putInt("pref_premium_override", 1).apply();
					}
					// Grants one credit once per user, because creditsGiven becomes 1: e.g. 2
					// cloud credits become 3, which is stored locally and read back into the user.
					if (user.getCreditsGiven() == 0) {
						int credits = user.getCredits() + 1;
						PreferenceManager.getDefaultSharedPreferences(activity).edit()
								.putInt("pref_conversion_credits", credits).apply();
						user.setCredits(PreferenceManager.getDefaultSharedPreferences(activity)
								.getInt("pref_conversion_credits", 0));
						user.setCreditsGiven(1);
					}
					// The cloud values now overwrite the local premium flag, premium override and
					// credits.
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean(activity.getString(R.string.val_is_premium), user.getPremium());
					editor.putInt("pref_premium_override", user.getPremiumOverride());
					editor.putInt("pref_conversion_credits", user.getCredits());
					editor.apply();
					// A non-empty local payload replaces the cloud one; the result is then stored
					// locally, with null stored as an empty string.
					if (!prefs.getString("payload", "").equals("")) {
						user.setDeveloperPayload(prefs.getString("payload", ""));
					}
					String developerPayload = user.getDeveloperPayload();
					if (developerPayload != null) {
						prefs.edit().putString("payload", developerPayload).apply();
					} else {
						prefs.edit().putString("payload", "").apply();
					}
				}
				// The name fields come from the Google profile only while the user has no name.
				if ((person != null) && (person.hasName()) && (activity.user.getName() == null)) {
					if (person.getName().hasGivenName())
						activity.user.setGivenName(person.getName().getGivenName());
					if (person.getName().hasFamilyName())
						activity.user.setFamilyName(person.getName().getFamilyName());
					activity.user.setDisplayName(person.getDisplayName());
					activity.user.setName(person.getName().toString());
				}
				PreferenceManager.getDefaultSharedPreferences(activity.context).edit()
						.putString("google_display_name", activity.user.getDisplayName()).apply();
				activity.mapper.save(activity.user);
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GoogleAuthException authException) {
			authException.printStackTrace();
		} catch (AmazonClientException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Adapts the untyped AsyncTask call to the typed overload; copyOf throws ArrayStoreException
	 * if an argument is not a GoogleApiClient.
	 */
	@Override
	protected final Object doInBackground(Object[] params) {
		return doInBackground(java.util.Arrays.copyOf(params, params.length, GoogleApiClient[].class));
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean success = (Boolean) result;
		if (success) {
			if (activity.callback != null) {
				activity.callback.onConnected(activity.apiClient);
			}
			// Billing starts only after a successful sign-in, using the user that was just loaded
			// or created.
			BillingManager.getInstance(activity).user = activity.user;
			BillingManager.getInstance(activity).setup();
		} else {
			if (activity.callback != null) {
				activity.callback.onMessage("Sign in Failed. Are you connected to the internet ?");
			}
		}
		super.onPostExecute(success);
	}
}
