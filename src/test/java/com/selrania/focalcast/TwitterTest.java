/*
 * Tests Twitter sign-in, tweeting the current slide and sign-out against a Twitter API server on
 * this machine, shared by all tests and reset before each one. authorize plays the WebView's part:
 * it fetches the authorize page without following redirects and reads the 303 Location as the
 * callback. It feeds that callback to the auth dialog's WebViewClient, then waits until the login
 * has stored the screen name. The tests read results from the activity's own preferences, its
 * views and what the server recorded.
 */
package com.selrania.focalcast;

import static com.selrania.focalcast.PresentRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.selrania.focalcast.fragments.GivePresentationFragment;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import twitterapi.TwitterApiStandIn;

/**
 * Signing in to Twitter, tweeting the current slide and signing out, from MainActivity started as
 * SplashThread starts it, against the Twitter API stand-in on this machine (twitter4j's own properties
 * point it there; the consumer key and secret are the code's placeholders).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TwitterTest {
    /** One for the JVM: twitter4j reads its default configuration (the authorize page's URL) once. */
    private static TwitterApiStandIn server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Created only on the first test, and the property pointing twitter4j at it is set again
        // on every test because one test points the request token URL elsewhere.
        if (server == null) {
            server = TwitterApiStandIn.startLocal(4242, "Ada Lovelace", "ada");
        }
        server.pointTwitter4jHere();
        // Clears the posts and issued tokens so each test counts only its own.
        server.posted.clear();
        server.accessTokens.clear();
    }

    @After
    public void stop() throws Exception {
        // As an @After method this also runs when the test fails.
        MainScreen.stop();
    }

    /** The settings (drawer item 4) of MainActivity with a one-slide deck. */
    private void openSettings() throws Exception {
        activity = PresentRun.start(1).get();
        PresentRun.drawer(activity, 4);
    }

    @Test
    public void logInFromSettingsStoresTheTokensAndShowsTheUser() throws Exception {
        openSettings();
        activity.findViewById(R.id.button_log_in).performClick();
        authorize();
        SharedPreferences prefs = activity.getPreferences(0);
        assertTrue(prefs.getBoolean("isTwitterLogedIn", false));
        // accessTokens maps each issued token to its secret, so the stored pair must be one the
        // server actually issued.
        assertEquals(server.accessTokens.get(prefs.getString("ACCESS_TOKEN", "")), prefs.getString("ACCESS_TOKEN_SECRET", ""));
        assertEquals("Ada Lovelace", text(R.id.twitter_pref_username));
        assertEquals("@ada", text(R.id.twitter_pref_screenname));
        assertEquals("Log Out", text(R.id.button_log_in));
    }

    @Test
    public void tweetWhileLoggedOutLogsInThenPostsTheTextAndTheCurrentSlide() throws Exception {
        // A three-slide deck moved to its third slide, whose image the first tweet must carry.
        activity = PresentRun.start(3).get();
        GivePresentationFragment present = PresentRun.give(activity);
        present.viewPager.setCurrentItem(2);
        idle(1000);
        PresentRun.tab(present, 4);
        EditText field = (EditText) present.getView().findViewById(R.id.editText);
        field.setText("Fourteen chars");
        idle(100);
        // idle lets the posted UI work that recolours the field run before the colour is read; 14
        // characters give this red and 140 the green below.
        assertEquals(Color.rgb(198, 22, 3), field.getCurrentTextColor()); // a tenth of 140: mostly red
        // A char array starts as 140 '\0' characters, so this gives 140 x's.
        field.setText(new String(new char[140]).replace('\0', 'x'));
        idle(100);
        assertEquals(Color.rgb(0, 220, 37), field.getCurrentTextColor());
        field.setText("The third slide");
        present.getView().findViewById(R.id.tweet_button).performClick();
        // Tweeting while logged out opens the auth dialog first, and the post goes out only after
        // authorize completes it.
        authorize();
        Start.await(() -> shows("Tweet Posted!"));
        assertEquals(1, server.posted.size());
        assertEquals("The third slide", server.posted.get(0).text);
        byte[] media = server.posted.get(0).media;
        // Pixel (10, 10) of the uploaded image matches the third slide's colour, showing the slide
        // then in view was sent.
        assertEquals(Color.rgb(200, 160, 200), BitmapFactory.decodeByteArray(media, 0, media.length).getPixel(10, 10));
        // After a post, the field is emptied and the tab host goes back to tab 0.
        assertEquals("", field.getText().toString());
        assertEquals(0, present.tabHost.getCurrentTab());

        present.viewPager.setCurrentItem(0); // logged in now: posted at once
        idle(1000);
        PresentRun.tab(present, 4);
        field.setText("The first slide");
        present.getView().findViewById(R.id.tweet_button).performClick();
        // Logged in, no dialog comes up, so the test waits on the server's post count instead.
        Start.await(() -> server.posted.size() == 2);
        media = server.posted.get(1).media;
        assertEquals("The first slide", server.posted.get(1).text);
        assertEquals(Color.rgb(200, 200, 200), BitmapFactory.decodeByteArray(media, 0, media.length).getPixel(10, 10));
    }

    @Test
    public void logOutFromSettingsAsksThenClearsTheTokensAndTheProfile() throws Exception {
        // getPreferences uses a file named after the activity's class, so these keys land where
        // MainActivity reads them; commit writes them before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0).edit() // as a login left them
                .putBoolean("isTwitterLogedIn", true).putString("ACCESS_TOKEN", "4242-a").putString("ACCESS_TOKEN_SECRET", "b")
                .putString("twitter_username", "Ada Lovelace").putString("twitter_screenname", "ada").commit();
        openSettings();
        assertEquals("Ada Lovelace", text(R.id.twitter_pref_username));
        assertEquals("Log Out", text(R.id.button_log_in));
        activity.findViewById(R.id.button_log_in).performClick();
        idle(500);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = (TextView) ask.findViewById(android.R.id.message);
        // The question ends with the stored screen name; the negative button must leave the login
        // in place.
        assertTrue(message.getText().toString().endsWith("ada?"));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(500);
        assertTrue(activity.getPreferences(0).getBoolean("isTwitterLogedIn", false));

        activity.findViewById(R.id.button_log_in).performClick();
        idle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        SharedPreferences prefs = activity.getPreferences(0);
        assertFalse(prefs.getBoolean("isTwitterLogedIn", true));
        // Logging out writes empty strings rather than removing the keys; the null default shows a
        // missing key.
        for (String key : new String[] {"ACCESS_TOKEN", "ACCESS_TOKEN_SECRET", "twitter_username", "twitter_screenname", "IMAGE_URL"}) {
            assertEquals("", prefs.getString(key, null));
        }
        assertEquals("Log In", text(R.id.button_log_in));
        assertEquals("", text(R.id.twitter_pref_screenname));
    }

    @Test
    public void aLoginTheServiceRefusesLeavesTheUserLoggedOut() throws Exception {
        openSettings();
        // The login fails before any dialog opens, leaving only the toast; pointTwitter4jHere
        // below restores the URL.
        System.setProperty("twitter4j.oauth.requestTokenURL", "http://127.0.0.1:1/oauth/request_token"); // unreachable
        activity.findViewById(R.id.button_log_in).performClick();
        Start.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Sorry !, Network Error or Invalid Credentials", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        server.pointTwitter4jHere();
        activity.findViewById(R.id.button_log_in).performClick();
        WebView web = authDialog();
        // Only the verifier is replaced; the server must refuse the exchange, so no token is
        // issued and nothing is stored.
        String callback = callback(web).replaceFirst("oauth_verifier=[^&]*", "oauth_verifier=forged");
        shadowOf(web).getWebViewClient().onPageFinished(web, callback);
        idle(2000);
        SharedPreferences prefs = activity.getPreferences(0);
        assertFalse(prefs.getBoolean("isTwitterLogedIn", false));
        assertFalse(prefs.contains("ACCESS_TOKEN"));
        assertTrue(server.accessTokens.isEmpty());
        assertEquals("Log In", text(R.id.button_log_in));
    }

    /**
     * Drives the auth dialog's WebView as the host would: the page it was told to load (the authorize
     * page) is fetched over HTTP as a browser would, and its client is told of the callback page that
     * the authorize page redirects to.
     */
    private void authorize() throws Exception {
        WebView web = authDialog();
        String callback = callback(web);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // false means the WebView would load the callback itself; started and finished then follow
        // as a page load reports them.
        assertFalse(client.shouldOverrideUrlLoading(web, callback));
        client.onPageStarted(web, callback, null);
        client.onPageFinished(web, callback);
        // The screen name is stored by the login, and the short idle lets the settings views catch
        // up.
        Start.await(() -> activity.getPreferences(0).contains("twitter_screenname"));
        idle(500);
    }

    private static WebView authDialog() throws Exception {
        // Polls for up to 100 rounds of idle(100) for a dialog holding the webv WebView.
        for (int i = 0; i < 100; i++) {
            idle(100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.findViewById(R.id.webv) != null) {
                return (WebView) dialog.findViewById(R.id.webv);
            }
        }
        throw new AssertionError("no auth dialog");
    }

    /** Fetches the page the WebView was told to load, as a browser would: where it redirects. */
    private static String callback(WebView web) throws Exception {
        // Redirects are turned off so the 303 is seen and its Location returned instead of
        // followed.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(303, page.getResponseCode());
        return page.getHeaderField("Location");
    }

    /** Whether a shown view of the window (such as the snackbar) has this text. */
    private boolean shows(String text) {
        // Searches the whole decor view, so text outside the fragment, such as a snackbar, counts.
        return Start.withText(activity.getWindow().getDecorView(), text) != null;
    }

    private String text(int id) {
        return MainScreen.text(activity.findViewById(id));
    }
}
