/*
 * Shows the first-run introduction as a swipeable pager with a dot indicator, a slowed custom
 * scroller and a page transformer. Page content comes from static arrays. pageCount is taken from
 * titles, so four pages are shown. The skip button jumps to the last page, and launchMainActivity
 * reports usage and replaces this screen with MainActivity. Sign-in callbacks from the base
 * activity start WelcomeCopyTask once a connected Google client reports an account name, and they
 * dismiss the progress dialog when the client is not connected.
 */
package com.selrania.focalcast;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.selrania.focalcast.cloud.DriveCallbacks;
import com.selrania.focalcast.utilities.transition.ViewPagerTransformer;
import com.selrania.focalcast.widget.ViewPagerScroller;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;

public class LaunchPager extends BaseSignInActivity implements View.OnClickListener, DriveCallbacks {
    ViewPager viewPager;
    LaunchPagerAdapter pagerAdapter;
    static final String[] imagePaths = {"images/1.jpg", "images/2a.jpg", "images/3a.jpg", "images/4.jpg", "images/1.jpg"};
    static final String[] titles = {"Present in the Future", "Engage Your Audience",
            "Anywhere. Anytime.", "Spread Your Message"};

    static final String[] descriptions = {" ", "Close the sale. Connect with your students."
            + " Captivate your audience with interactive features.",
            "Have all your files at your fingertips with in-app access to "
                    + "Dropbox and Google Drive",
            "Live Tweet your presentation and expand your audience"};

    /**
     * These entries line up index by index with titles and descriptions, one set per page.
     */
    static final int icons[] = {R.drawable.logo, R.drawable.ic_phone_icon, R.drawable.ic_cloud_anim_9,
            R.drawable.ic_twitter_large};
    static final int pageCount = titles.length;
    final static String className = LaunchPager.class.getName();
    Button skipButton;
    CirclePageIndicator pageIndicator;
    private ImageView topImage, bottomImage;
    private RelativeLayout contentFrame;
    ProgressDialog progressDialog;

    private long transitionDelay = 1000;
    OnPageChangeListener pageChangeListener = new LaunchPageChangeListener(this);

    /**
     * Sends the stored "usages" count (0 when never set) as the event label. It forwards the
     * launching intent's data URI and sets intropresentation to false, and finish removes the
     * pager from the back stack.
     */
    static void launchMainActivity(LaunchPager pager) {
        FocalCastApplication.sendEvent("Activity", "SplashActivity",
                Integer.toString(PreferenceManager.getDefaultSharedPreferences(pager.getApplicationContext())
                        .getInt("usages", 0)));
        Intent intent = new Intent("activity", pager.getIntent().getData(), pager, MainActivity.class);
        intent.putExtra("intropresentation", false);
        pager.startActivity(intent);
        pager.finish();
    }

    @Override
    public final void onSignInReady() {

    }

    /**
     * A null client is ignored. A connected client with an account name starts the copy task and
     * logs the login. A client that is not connected only dismisses the progress dialog, if there
     * is one.
     */
    @Override
    public final void onConnected(GoogleApiClient googleApiClient) {
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                // The welcome copy and login event run only when the account name is non-empty for
                // the connected client.
                if (!Plus.AccountApi.getAccountName(googleApiClient).equals("")) {
                    WelcomeCopyTask task = new WelcomeCopyTask(this);
                    task.execute();
                    FocalCastApplication.sendEvent("Account", "Login Success", "User successfully logged in");
                }
            } else if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public final void onMessage(String message) {
        // This callback may arrive off the main thread, so the dialog is posted to the UI thread.
        runOnUiThread(new DialogMessageRunnable(this, message));
    }


    @Override
    public void onAccountsUpdated(Account[] accounts) {
        for (Account account : accounts) {
            new StringBuilder().append("Account name: ").append(account.name).append("\n Account Type :").append(account.type);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip_button:
                FocalCastApplication.sendEvent("Launch Pager", "Skip", "User clicked skip button");
                // Moves to the last index, for example 3 when the adapter has 4 pages.
                // setCurrentItem scrolls there smoothly, using the custom scroller if it was
                // installed.
                viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
                break;
            case R.id.activate_button:
                // Passes the current intent's data URI on to the activation screen. The pager
                // stays on the back stack, because finish is not called.
                Intent intent = new Intent("activity",
                        getIntent().getData(), this, ActivationKeyActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.launch_pager);
        pagerAdapter = new LaunchPagerAdapter(this, getSupportFragmentManager());

        topImage = (ImageView) findViewById(R.id.imageview_top);
        bottomImage = (ImageView) findViewById(R.id.imageview_bottom);

        contentFrame = (RelativeLayout) findViewById(R.id.content_frame);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.titles);
        skipButton = (Button) findViewById(R.id.skip_button);
        skipButton.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        try {
            // A factor of 0.5 eases out more gently than the default of 1.0.
            Interpolator sInterpolator = new DecelerateInterpolator(0.5f);

            Field scroller = null;

            // Replaces ViewPager's private field "mScroller" by reflection to slow page scrolling; if that
            // name changes, the failure is silently ignored and the default scroller stays.
            scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);


            ViewPagerScroller vscroller = new ViewPagerScroller(viewPager.getContext(),
                    sInterpolator);
            // Swaps in the scroller instance. Any page change that follows, including the skip
            // jump, runs at ViewPagerScroller's speed.
            scroller.set(viewPager, vscroller);

        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
        // Removes the edge glow, so dragging past the first or last page shows no effect.
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ViewPagerTransformer transformer = new ViewPagerTransformer();
        // setPageTransformer exists only from API 11, so older devices keep plain sliding pages.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Install the page transformer; repopulate only when none was set before
            viewPager.setPageTransformer(true, transformer);
        }
        pageIndicator.setViewPager(viewPager);
        // setViewPager makes the indicator the pager's own page change listener, which then
        // forwards events. The app's listener is therefore set on the indicator and not on the
        // ViewPager.
        pageIndicator.setOnPageChangeListener(pageChangeListener);
        // With snap on, the indicator dot jumps when the page changes instead of following the
        // finger during a drag.
        pageIndicator.setSnap(true);
        pageIndicator.setRadius(20.0f);
    }
}
