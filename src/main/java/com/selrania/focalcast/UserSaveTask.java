/*
 * Saves a User to the cloud table on a background thread, after copying the local premium flag
 * into it. It reuses the activity's mapper, or builds a client and mapper from the current
 * credentials when the mapper is null. If the save is refused as not authorized, new credentials
 * are made for the signed-in Google account and the save is retried once.
 */
package com.selrania.focalcast;

import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.cognitoidentity.model.NotAuthorizedException;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.plus.Plus;
import com.selrania.focalcast.cloud.User;

import java.io.IOException;

public final class UserSaveTask extends AsyncTask {
	final BaseSignInActivity activity;
	public UserSaveTask(BaseSignInActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns true after a save succeeds, on the first try or the retry. It returns false without
	 * network, or when the retry fails with a Google auth, IO or authorization error. Only
	 * users[0] is saved, so at least one user must be passed.
	 */
	private Boolean doInBackground(User... users) {
		Boolean result = false;
		if (BaseSignInActivity.hasInternetAccess()) {
			try {
				users[0].setPremium(PreferenceManager.getDefaultSharedPreferences(activity.context)
						.getBoolean(activity.getString(R.string.val_is_premium), false));
				if(activity.mapper != null) {
					activity.mapper.save(users[0]);
				} else {
					activity.dynamoClient = new AmazonDynamoDBClient(activity.credentialsProvider);
					activity.mapper = new DynamoDBMapper(activity.dynamoClient);
					activity.mapper.save(users[0]);
				}
			} catch (NotAuthorizedException e) {
				// Credentials expired: fetch new ones for the account and retry
				try {
					String id = Plus.AccountApi.getAccountName(activity.apiClient);
					activity.credentialsProvider = BaseSignInActivity.createCredentialsProvider(activity, id);
					activity.dynamoClient = new AmazonDynamoDBClient(activity.credentialsProvider);
					activity.mapper = new DynamoDBMapper(activity.dynamoClient);
					// The mapper was just assigned, so this branch always saves with the new
					// mapper.
					if (activity.mapper != null) {
						activity.mapper.save(users[0]);
					} else {
						activity.dynamoClient = new AmazonDynamoDBClient(activity.credentialsProvider);
						activity.mapper = new DynamoDBMapper(activity.dynamoClient);
						activity.mapper.save(users[0]);
					}
				} catch (GoogleAuthException e1) {
					e1.printStackTrace();
					return false;
				} catch (IOException e1) {
					e1.printStackTrace();
					return false;
				} catch (NotAuthorizedException e1) {
					e1.printStackTrace();
					return false;
				}

			}
			result = true;
		}
		return result;
	}

	/**
	 * Every argument must be a User, or copyOf throws ArrayStoreException.
	 */
	@Override
	protected final Object doInBackground(Object[] params) {
		return doInBackground(java.util.Arrays.copyOf(params, params.length, User[].class));
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean success = (Boolean) result;
		super.onPostExecute(success);
	}
}
