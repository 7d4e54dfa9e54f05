/*
 * Base activity that connects a Google API client with Plus profile and Drive file access, and
 * turns the account's Google token into Cognito credentials. onCreate builds the Cognito provider
 * and starts the client. Each onConnected loads credentials through GoogleSignInTask until
 * credentialsState reaches 2, and after that only hands the client to the DriveCallbacks callback.
 * Connection failures are stored and resolved through startSignIn, or at once when
 * resolutionPending is set; the outcome returns to onActivityResult on request code 5162, which
 * reconnects. onActivityResult also routes Drive id, account name and billing results, and onPause
 * and onResume disconnect and reconnect the client.
 */
package com.selrania.focalcast;

import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.model.NotAuthorizedException;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.selrania.focalcast.cloud.DriveCallbacks;
import com.selrania.focalcast.cloud.DriveDownloadTask;
import com.selrania.focalcast.cloud.User;
import com.selrania.focalcast.utilities.BillingManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public abstract class BaseSignInActivity extends AppCompatActivity implements OnAccountsUpdateListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    static final String TAG = BaseSignInActivity.class.getName();
    /**
     * initCredentialsProvider picks between this id and the dev id according to
     * FocalCastApplication.isDebug().
     */
    private final String prodIdentityPoolId = "YOUR_PROD_IDENTITY_POOL_ID";
    private final String devIdentityPoolId = "YOUR_DEV_IDENTITY_POOL_ID";
    DynamoDBMapper mapper;
    AmazonDynamoDBClient dynamoClient;
    /**
     * Assigned by createUser and returned by getSignedInUser.
     */
    User user;
    CognitoCachingCredentialsProvider credentialsProvider;
    /**
     * Receives the connected client and status messages. Every use checks it for null, so it may
     * stay unset.
     */
    public DriveCallbacks callback;
    public GoogleApiClient apiClient;
    /**
     * True while a sign-in is under way. onConnected clears it, and onConnectionFailed uses it to
     * go straight to startSignIn.
     */
    public boolean signingIn = false;
    /**
     * The audience-prefixed scope makes GoogleAuthUtil.getToken return an ID token for that server
     * client, which Cognito accepts as a Google login.
     */
    private final String serverClientId = "audience:server:client_id:YOUR_SERVER_CLIENT_ID";
    /**
     * 0 before any credentials, 1 once createCredentialsProvider has refreshed them, 2 after
     * onUserLoaded. Only 2 makes onConnected pass the client to the callback instead of loading
     * credentials again.
     */
    public int credentialsState = 0;
    public final Object lock = new Object();
    /**
     * When true, a connection failure outside sign-in starts its resolution at once.
     * onActivityResult clears it for request codes 5162 and 1.
     */
    public boolean resolutionPending = false;
    String accountName = "";
    Context context;
    /**
     * The last failure stored while no resolution was running. startSignIn resolves it; while it
     * is null, startSignIn checks the network instead.
     */
    private ConnectionResult cr;
    /**
     * Set only by startSignIn while its resolution intent is showing. Later failures are then not
     * stored, and only unresolvable ones are reported; onActivityResult clears it on 5162.
     */
    private boolean resolvingError;
    private ArrayList<DriveCallbacks> listeners = new ArrayList<>();

    public BaseSignInActivity() {
        super();
    }

    /**
     * Gets a Google ID token for the account, sets it on the Cognito provider under the Google
     * login key and refreshes. On NotAuthorizedException it wipes the cached credentials, rebuilds
     * the provider and retries once; a second failure propagates to the caller.
     * GoogleAuthUtil.getToken and the refresh both block on the network, so this must run off the
     * main thread.
     */
    private CognitoCachingCredentialsProvider createCredentialsProvider(String account) throws GoogleAuthException,
            IOException {
        String token = GoogleAuthUtil.getToken(getApplicationContext(), account, serverClientId);
        Map<String, String> logins = new HashMap<>();
        logins.put("accounts.google.com", token);
        try {
            credentialsProvider.withLogins(logins);
            credentialsProvider.refresh();
            credentialsState = 1;
        } catch (NotAuthorizedException e) {

            StringBuilder sb1 = new StringBuilder();
            sb1.append("NotAuthorizedException ").append(e.getErrorMessage()).append("\n Trying to rebuild");
            credentialsProvider.clearCredentials();
            credentialsProvider.clear();

            // The rebuilt provider replaces the field, so the logins must be set on the new object
            // again before refreshing.
            initCredentialsProvider();
            credentialsProvider.withLogins(logins);
            credentialsProvider.refresh();
            credentialsState = 1;

        }
        return credentialsProvider;
    }

    /**
     * Fresh Cognito credentials for the account, through the activity's onMessage flow.
     */
    static CognitoCachingCredentialsProvider createCredentialsProvider(BaseSignInActivity activity, String account)
            throws GoogleAuthException, IOException {
        // Delegates to the instance method, so this activity's provider field is the object that
        // is updated and returned.
        return activity.createCredentialsProvider(account);
    }

    /**
     * Called by GoogleSignInTask, off the main thread, once the user record is loaded: the
     * credentials now count as loaded (state 2), so a later connection notifies the callback
     * instead of loading them again.
     */
    void onUserLoaded() {
        credentialsState = 2;
    }

    public static void logEvent(String category, String action, String label) {
        FocalCastApplication.sendEvent(category, action, label);

    }

    /**
     * Checks whether the internet is reachable
     *
     * @return true or false
     */
    static Boolean hasInternetAccess() {
        // Requests a fixed endpoint, which the focalcast.connectivity.url system property can
        // override. The network counts as reachable only for a 204 reply with zero content length;
        // any IOException, including the 1.5 second connect timeout, yields false. It blocks, so
        // SignInRunnable calls it from its own thread.
        Boolean hasInt = false;
        try {
            HttpURLConnection urlc = (HttpURLConnection) new URL(
                    System.getProperty("focalcast.connectivity.url", "http://clients3.google.com/generate_204"))
                    .openConnection();
            urlc.setRequestProperty("User-Agent", "Android");
            urlc.setRequestProperty("Connection", "close");
            urlc.setConnectTimeout(1500);
            urlc.connect();
            hasInt = (urlc.getResponseCode() == 204 && urlc.getContentLength() == 0);
            urlc.disconnect();
        } catch (IOException e) {
        }
        return hasInt;
    }

    private void initCredentialsProvider() {
        // The caching provider is bound to this activity as its context, in the US_EAST_1 region.
        String identityPoolId = FocalCastApplication.isDebug() ? devIdentityPoolId : prodIdentityPoolId;
        credentialsProvider = new CognitoCachingCredentialsProvider(this,
                identityPoolId, Regions.US_EAST_1
        );
    }

    /**
     * Builds a new User and stores it in the user field. With an empty email it returns a blank
     * User. Otherwise it copies whichever Plus profile fields are present, restores counters and
     * the premium flag from preferences, applies a pending activation key and grants starting
     * credits. It does not persist the user; saveUser does that.
     */
    public final User createUser(String email, Person currentPerson) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        user = new User();
        if (!email.equals("")) {
            user.setEmail(email);

            // Check if the ageCriteria is Set
            if (currentPerson.hasAgeRange()) {
                user.setAgeMin(currentPerson.getAgeRange().getMin());
                user.setAgeMax(currentPerson.getAgeRange().getMax());
            }

            if (currentPerson.hasGender()) {
                user.setGender(currentPerson.getGender());

            }
            if (currentPerson.hasBirthday()) {
                user.setBirthday(currentPerson.getBirthday());
            }
            // Set the user name if it is present
            if (currentPerson.hasName()) {
                StringBuilder sb = new StringBuilder();
                sb.append("Creating user, setting user name to be ").append(currentPerson.getName())
                        .append(" : ").append(currentPerson.getName().getFormatted());
                user.setName(currentPerson.getName().toString());

            }

            // Check if the PersonId is set
            if (currentPerson.hasId()) {
                user.setId(currentPerson.getId());
            }

            // On first run these default to 0 presentations and not premium.
            int loaded = prefs.getInt(this.getString(R.string.val_presentations_loaded), 0);
            user.setPresentationsOpened(loaded);
            user.setPremium(prefs.getBoolean(this.getString(R.string.val_is_premium), false));

            // An activation key that was entered but not yet consumed grants premium for one
            // month. It is then marked consumed in both preferences and the user, so it applies
            // only once.
            if (prefs.getBoolean("activation_key_entered", false) &&
                    !prefs.getBoolean("activation_key_consumed", false)) {
                try {
                    Calendar c = Calendar.getInstance();
                    // Calendar.add clamps the day of month, so creation on the 31st expires on the
                    // last day of a shorter following month.
                    c.add(Calendar.MONTH, 1);
                    Date nextMonth = c.getTime();
                    // The expiration is stored as Date.toString text, not as a timestamp, so
                    // readers must parse that format.
                    user.setPremiumExpiration(nextMonth.toString());

                } catch (NullPointerException npe) {

                    npe.printStackTrace();

                }//Next Month Date

                prefs.edit().putBoolean("activation_key_consumed", true).apply();
                user.setActivationKeyConsumed(true);
                prefs.edit().putBoolean(this.getString(R.string.val_is_premium), true).apply();
            }

            //Random starting credits between 3 and 5
            Random random = new Random();
            // nextInt(3) yields 0, 1 or 2, so the user starts with 3, 4 or 5 credits, and the same
            // number is recorded as credits given.
            int anInt = random.nextInt(3);
            int creditNumber = anInt + 3;
            user.setCredits(creditNumber);
            user.setCreditsGiven(creditNumber);

            user.setDateCreated(Calendar
                    .getInstance().getTime().toString());
            StringBuilder sb = new StringBuilder();
            sb.append("Trial Progress = ").append(user.getTrialProgress());
            // Mirrors the user's trial progress into default preferences.
            prefs.edit().putInt(getString(R.string.val_trial_progress), user.getTrialProgress()).apply();
        }
        return user;
    }

    public abstract void onSignInReady();

    @Override
    public final void onConnectionSuspended(int cause) {
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        // A successful connection ends any sign-in in progress.
        if (signingIn) {
            signingIn = false;
        }
        // Until credentials reach state 2, every connection starts another load. After that it
        // only notifies the callback, if one is set.
        if (credentialsState != 2) {
            loadCredentials();
        } else if (callback != null) {
            callback.onConnected(apiClient);
        }
    }

    /**
     * The first failure is stored for startSignIn; when sign-in is active it resolves immediately,
     * or it starts a resolution on request code 5162 if one is pending. Failures arriving while a
     * resolution is in progress and without a resolution show the error dialog and a message.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        new StringBuilder("GoogleApiClient connection failed: ").append(result.toString());
        if (!resolvingError) {
            cr = result;
            if (signingIn) {
                startSignIn();
            } else if (resolutionPending) {
                try {
                    // This path does not set resolvingError, so failures during this resolution
                    // are still stored in cr.
                    result.startResolutionForResult(this, 5162);

                } catch (IntentSender.SendIntentException e) {
                    // The resolution could not start: try connecting again.
                    apiClient.connect();
                }
            }
        } else if (!result.hasResolution()) {
            // Reached only while a resolution is running and the new failure cannot be resolved.
            // The snackbar uses the context field set in onCreate.
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this).show();
            com.nispok.snackbar.Snackbar sb = com.nispok.snackbar.Snackbar.with(this.context);
            sb.actionColor(this.context.getResources().getColor(R.color.warning_color));
            sb.actionLabel("Sign in Failed.\nAre you connected to the internet?");
            sb.duration(com.nispok.snackbar.Snackbar.SnackbarDuration.LENGTH_LONG);
            com.nispok.snackbar.SnackbarManager.show(sb);

        }
    }

    public final void saveUser(User user) {
        // The save runs on the shared thread pool, so several saves may overlap and finish in any
        // order.
        new UserSaveTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, user);
    }

    /**
     * With a stored failure that has a resolution, it launches the resolution on request code 5162
     * and sets resolvingError until onActivityResult reconnects; a stored failure without a
     * resolution does nothing. With nothing stored, SignInRunnable checks the network on a new
     * thread.
     */
    public final void startSignIn() {
        if (cr != null) {
            if (cr.hasResolution()) {
                try {
                    resolvingError = true;

                    startIntentSenderForResult(cr.getResolution().getIntentSender(),
                            5162, null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    // Try connecting again.
                    resolvingError = false;
                    apiClient.connect();
                }
            }
        } else {
            // Check the connection on a background thread before connecting
            Thread t = new Thread(new SignInRunnable(this));
            t.start();

        }

    }

    /**
     * Builds the client once, with Plus profile and Drive file scopes and this activity as its
     * callbacks. It connects only when the client is neither connecting nor connected, so repeated
     * calls return the same client without restarting a connection.
     */
    public final GoogleApiClient connectClient() {
        if (apiClient == null) {
            Scope scopes = new Scope("profile");

            apiClient = new GoogleApiClient.Builder(this, this, this).addApi(Plus.API)
                    .addScope(scopes)
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_FILE)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }

        if (!apiClient.isConnecting() && !apiClient.isConnected()) {
            apiClient.connect();
        }
        return apiClient;
    }

    /**
     * When the client is connected, GoogleSignInTask loads credentials from it on the thread pool.
     * Otherwise this only starts a connection, and onConnected then calls back here. It does
     * nothing until connectClient has built the client.
     */
    public final void loadCredentials() {
        if (apiClient != null) {
            if (apiClient.isConnected()) {
                new GoogleSignInTask(this)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                apiClient
                        );
            } else {
                connectClient();
            }

        }

    }

    public final User getSignedInUser() {

        return user;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A cancelled resolution clears signingIn and reports to the callback. In every case
            // both resolution flags reset and the client reconnects, so a successful resolution
            // reaches onConnected.
            case 5162:
                if (resultCode != RESULT_OK) {
                    // cancelled sign in, set state
                    signingIn = false;

                    if (callback != null) {
                        callback.onMessage("Log in failed. Try checking you are connected to the internet.");
                    }
                }
                resolvingError = false;
                resolutionPending = false;
                if (!apiClient.isConnecting()) {
                    apiClient.connect();
                }
                break;
            // Reconnects after a successful result unless a connection is already under way or
            // established.
            case 1001:
                if (resultCode == RESULT_OK && !apiClient.isConnecting() && !apiClient.isConnected()) {
                    apiClient.connect();
                }
                break;
            // A returned Drive id is downloaded by DriveDownloadTask; a result without the extra
            // is ignored. resolutionPending is cleared whatever the result.
            case 1:
                if (resultCode == RESULT_OK) {
                    DriveId driveId = data.getParcelableExtra(
                            "response_drive_id");
                    // Download the file contents
                    if (driveId != null) {
                        new DriveDownloadTask(this)
                                .execute(driveId);

                    }

                }
                resolutionPending = false;
                break;
            // Stores the chosen account name under account_name in the default preferences. This
            // local variable shadows the accountName field, which stays unchanged here.
            case 5637:
                if (resultCode == RESULT_OK) {
// Get the selected account name from data
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
// Save in shared prefs
                    PreferenceManager.getDefaultSharedPreferences(this)
                            .edit().putString("account_name", accountName).apply();

                }

                break;
            // Handed to the BillingManager from getInstance, whatever the result code.
            case 87991:
// Pass on the activity result to the helper for handling
                BillingManager bm = BillingManager.getInstance(this);
                bm.handleActivityResult(requestCode, resultCode, data);
                break;
            // Unlike 5637, this case also updates the accountName field, and only a successful
            // result reaches BillingManager.
            case 9976:

// Get account name from login window
                if (resultCode == RESULT_OK) {
                    accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    PreferenceManager.getDefaultSharedPreferences(this)
                            .edit().putString("account_name", accountName).apply();
// Pass on the activity result to the helper for handling
                    BillingManager bm2 = BillingManager.getInstance(this);
                    bm2.handleActivityResult(requestCode, resultCode, data);
                }
                break;
        }

        // Every request code, handled or not, also goes to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // The provider must exist before the client connects, because a connection leads to
        // credential loading.
        initCredentialsProvider();

        connectClient();

        BillingManager bm = BillingManager.getInstance(this);
        FocalCastApplication.isDebug();
    }

    @Override
    protected void onPause() {
        // Disconnecting here and reconnecting in onResume means each resume produces a fresh
        // onConnected, which loads credentials again unless the state is 2.
        if (apiClient != null) {
            apiClient.disconnect();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (apiClient != null) {
            apiClient.connect();
        }
    }

}
