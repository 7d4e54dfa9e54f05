/*
 * Main screen of the app: a navigation drawer switches between saved presentations, the
 * presentation screen, Google Drive and Dropbox pickers, and settings, all shown in the content
 * frame. onCreate prepares preferences, the presentation store, the cast sender and, on API 17 and
 * later, the second-display controller. onPostCreate then builds the drawer and toolbar, chooses
 * the first screen and opens any file passed in the launch intent. Files from external apps or
 * cloud pickers are copied or resolved to a local path, added to the PresentationStore and loaded.
 * The store is reopened on demand by getPresentationCache and on restart, after onStop closes its
 * helper.
 */
package com.selrania.focalcast;

import android.accounts.Account;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dropbox.chooser.android.DbxChooser;
import io.fabric.sdk.android.Fabric;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.selrania.focalcast.airplay.CastManager;
import com.selrania.focalcast.cast.CastSender;
import com.selrania.focalcast.cast.SelectorBuilder;
import com.selrania.focalcast.airplay.dialog.ChooserDialogFactory;
import com.selrania.focalcast.database.PresentationStore;
import com.selrania.focalcast.database.PresentationRecord;
import com.selrania.focalcast.cloud.DownloadProgressDialog;
import com.selrania.focalcast.cloud.FileDownloadThread;
import com.selrania.focalcast.cloud.User;
import com.selrania.focalcast.dialog.CreditsDebugDialog;
import com.selrania.focalcast.dialog.ImageLoaderDialog;
import com.selrania.focalcast.dialog.RatingDialog;
import com.selrania.focalcast.dialog.ShowPreferenceDialog;
import com.selrania.focalcast.fragments.BaseFragment;
import com.selrania.focalcast.fragments.GivePresentationFragment;
import com.selrania.focalcast.fragments.LocalStorageFragment;
import com.selrania.focalcast.fragments.SettingsFragment;
import com.selrania.focalcast.pdf.SlideShowDialog;
import com.selrania.focalcast.presentation.PresentationController;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.presentation.PresentationManager;
import com.selrania.focalcast.utilities.TypefaceSimpleAdapter;
import com.selrania.focalcast.widget.MediaRouteButtonHoloDark;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Uses apiClient, resolutionPending, connectClient, getSignedInUser and saveUser, which are not
 * declared in this class and so come from BaseSignInActivity.
 */
public class MainActivity extends BaseSignInActivity {


	/**
	 * Drawer rows in display order. A row's index here is the position that selectDrawerItem
	 * switches on, and showFragment also uses it to pick the title.
	 */
	private static final int[] drawerTitleIds = { R.string.drawer_saved, R.string.drawer_present,
		R.string.drawer_gdrive, R.string.drawer_dropbox,
		R.string.drawer_settings };

	/**
	 * Icons paired index by index with drawerTitleIds. onPostCreate reads both arrays with the
	 * same index, so they must keep the same length and order.
	 */
	private static final int[] drawerIconIds = { R.drawable.ic_slider_saved,
		R.drawable.ic_slider_present, R.drawable.ic_googledrive_nav,
		R.drawable.ic_dropbox_nav, R.drawable.ic_slider_settings };
	DrawerLayout drawerLayout;
	/** Kept here: SharedPreferences holds its change listeners weakly. */
	private final NavLockPreferenceListener navLockListener = new NavLockPreferenceListener(this);
	private ListView drawerList;
	private ArrayList<HashMap<String, Object>> drawerItems;
	private SimpleAdapter drawerAdapter;
	private PresentationStore presentationCache;
	private Toolbar toolbar;


	CharSequence appTitle;

	/**
	 * Screen code set by selectDrawerItem and resetPresentation: 3 for saved presentations, 1 for
	 * presenting, 2 for settings. These codes differ from drawer positions 0 and 4.
	 */
	private int fragmentIndex;



	/**
	 * Cleared to null by resetPresentation when a fresh presentation screen is built.
	 */
	public Bundle activityState;
	private LocalStorageFragment localStorageFragment;
	private Fragment currentFragment;
	/**
	 * Shared by all instances; when it is 2, onCreate hides the action bar.
	 */
	public static int displayMode;
    CharSequence currentTitle;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * The single presentation screen: drawer position 1 reuses it, resetPresentation replaces it,
     * and onCreate picks it up again after a rotation.
     */
    public BaseFragment presentationFragment;
    /**
     * Rebuilt in each onCreate from a copy of the launch intent; FLAG_ONE_SHOT lets it be sent
     * only once.
     */
    public static PendingIntent restartIntent;

	private static String consumerKey = "YOUR_CONSUMER_KEY";
	private static String consumerSecret = "YOUR_CONSUMER_SECRET";
	private final String titleKey = "title";
	private final String imageKey = "image";
    
    /**
     * -1 until resetPresentation first records the presentation screen's index.
     */
    private int lastFragmentIndex = -1;

    String logTag = "MainActivity.class";

    /**
     * Public reference to the presentation controller.
     */
    public PresentationManager presentationManager;

    /**
     * Created in onCreate and registered for application lifecycle callbacks; its route selector
     * feeds the media route menu item.
     */
    private CastSender castSender;

    /** Helper that handles all presentation and display details. */
    PresentationController presentationController;
    
    /**
     * Swaps the content frame to a screen and adds a back-stack entry, so onBackPressed can return
     * to the previous screen. The index parameter is the drawer position, not the fragmentIndex
     * field, which it shadows here.
     */
    private void showFragment(Fragment fragment, String name, int animation, int fragmentIndex) {
		if (fragment != null) {
			android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
			// If the manager already holds a fragment under this tag, that instance is shown
			// instead of the new one, and currentFragment keeps its old value.
			if (manager.findFragmentByTag(name) != null) {
		        manager.beginTransaction().setCustomAnimations(animation, 0)
		        .replace(R.id.content_frame, manager.findFragmentByTag(name),name).addToBackStack(null).commit();
		    } else {
		        this.currentFragment = fragment;
		    //The fragment wasn't already in the manager.
		        manager.beginTransaction()
		        .setCustomAnimations(animation, 0)
		        .replace(R.id.content_frame,
		                currentFragment, name)
		        .addToBackStack(null).commit();
		        
		    }
		}
		// Positions passed in are 0, 1 or 4, so the matching drawer row is checked. For example,
		// settings arrives as position 4 and checks row 4.
		if (fragmentIndex != 3 && fragmentIndex != 2) {
		    drawerList.setItemChecked(fragmentIndex, true);
		}
		// The presentation screen shows the app name; any other screen shows its drawer title,
		// e.g. position 0 shows drawer_saved.
		if (fragmentIndex != 1) {
		    this.setTitle(drawerTitleIds[fragmentIndex]);
		} else
			this.setTitle(getString(R.string.app_name));
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // A result for request code 0 is read as a Dropbox chooser pick. Anything else, including
        // a cancelled pick, only reaches the superclass.
        switch (requestCode) {
        case 0:
            if (resultCode == RESULT_OK) {
                // The download thread is attached before the dialog is shown, so the dialog has
                // its worker when it starts.
                DownloadProgressDialog downloadDialog = new DownloadProgressDialog(
                        this);
                DbxChooser.Result request = new DbxChooser.Result(
                        data);
                downloadDialog.setMessage("Downloading "
                        + request.getName());
                downloadDialog.downloadThread = new FileDownloadThread(
                        this, request, downloadDialog);
                downloadDialog.show();
            }
            break;
        }
        // Always called, so the base sign-in activity still sees results for its own request
        // codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
		super.onResume();
		Crashlytics.log("Application resumed");
		// Runs on every resume, so the wireless display session is started again after each return
		// to the app.
		this.startWirelessDisplay();
		
		Handler handler = new Handler();
        // InitRunnable runs on the main thread 3000 ms after resume, once the activity has
        // settled.
        handler.postDelayed(new InitRunnable(this), 3000);

	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, hence before
		// super.onCreate and setContentView.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		// These system properties name the logger and XML stream factories. They must be set
		// before any document parsing reads them.
		System.setProperty("org.apache.poi.com.selrania.focalcast.util.POILogger",
				"org.apache.poi.com.selrania.focalcast.util.NullLogger");
		System.setProperty("com.jarvax.xml.stream.XMLInputFactory",
				"com.sun.xml.stream.ZephyrParserFactory");
		System.setProperty("com.jarvax.xml.stream.XMLOutputFactory",
		"com.sun.xml.stream.ZephyrWriterFactory");
		System.setProperty("com.jarvax.xml.stream.XMLEventFactory",
		"com.sun.xml.stream.events.ZephyrEventFactory");
		// Lets libraries that load classes through the thread's context loader find them in the
		// app's own class loader.
		Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The activity's private preferences receive the consumer key and secret plus
		// dialog_given, which is the inverse of the connectdialog setting. With the default
		// connectdialog = true, dialog_given becomes false.
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		Boolean dialog = PreferenceManager.getDefaultSharedPreferences(this)
			.getBoolean("connectdialog", true);
		new StringBuilder("connectdialog preference = ").append(dialog);
        
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("CONSUMER_KEY", consumerKey);
        edit.putString("CONSUMER_SECRET", consumerSecret);
        if (dialog) {
        	edit.putBoolean("dialog_given", false);
        } else {
        	edit.putBoolean("dialog_given", true);
        }		
        edit.commit();
		// Opened here and closed in onStop; onRestart and getPresentationCache reopen it.
		presentationCache = new PresentationStore(this);
		presentationCache.open();

		setContentView(R.layout.focalcast_layout);
		castSender = new CastSender(this);
		// The route selector covers cast devices for this app's id and live-video routes;
		// onCreateOptionsMenu later reads it from castSender.
		new SelectorBuilder(castSender)
        .addCategory(CastMediaControlIntent.categoryForCast(castSender
                .getAppId()))
        .addCategory("android.media.intent.category.LIVE_VIDEO").build();
		// Registered on the application, so the sender receives lifecycle events for every
		// activity, not only this one.
		getApplication().registerActivityLifecycleCallbacks(castSender);
		presentationManager = new PresentationManager();
		// A turn restores the retained presentation screen; the screens and tabs reach it through this field.
		Fragment restored = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (restored instanceof GivePresentationFragment) {
			presentationFragment = (BaseFragment) restored;
		}
		//Set up Wifi display
	      if (Build.VERSION.SDK_INT >= 17) {
				// The second-display controller exists only on API 17 and later. Later uses of
				// presentationController in onSaveInstanceState and onPause sit behind the same
				// check.
				presentationController = new PresentationController(MainActivity.this,
				presentationManager, castSender);
				if (savedInstanceState != null) {
					// Restores slide contents saved under "presentation" in onSaveInstanceState; a
					// fresh start begins with an empty array.
					presentationController.presentationContents = savedInstanceState.getSparseParcelableArray("presentation");
				} else presentationController.presentationContents = new SparseArray<>();
				presentationController.checkConnectedDisplays();
	      }
		if (displayMode == 2) {
			getSupportActionBar().hide();
		}
		// The rating prompt appears at most once, and only after a run without a crash in which at
		// least one presentation was loaded and a wireless connection was made. Setting
		// rating_dialog_shown keeps it from showing again.
		if(!FocalCastApplication.getInstance(this).crashed){
			SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			int lifetimePresentations = defaultPrefs.getInt(getString(R.string.val_presentations_loaded), 0);
			boolean connectedWirelessly = defaultPrefs.getBoolean(getString(R.string.val_connected_wirelessly), false);
			boolean shown = defaultPrefs.getBoolean("rating_dialog_shown", false);
			if (lifetimePresentations>0 && connectedWirelessly && !shown) { 
				RatingDialog ratingDialog = new RatingDialog(this);
				ratingDialog.show();
				defaultPrefs.edit().putBoolean("rating_dialog_shown", true).apply();
			}
		}
		Intent intent = new Intent(getIntent());
		// Request code 0 and FLAG_ONE_SHOT: the pending intent relaunches this activity with the
		// original extras and data, and only once.
		restartIntent = PendingIntent
				.getActivity(getBaseContext(), 0, intent,
						PendingIntent.FLAG_ONE_SHOT);	

	}
	@Override
    public final void onSignInReady()
	{
		// Sign-in completion is passed to the current screen by its type: base fragments release
		// their resources, and settings refreshes its Google+ preference.
		if(currentFragment instanceof BaseFragment){
			((BaseFragment) currentFragment).releaseResources();
		}
		else if(currentFragment instanceof SettingsFragment){
			((SettingsFragment) currentFragment).refreshGooglePlusPreference();
		}

	}

    public final void openExternalPresentation( Uri uri) {
    	String path = null; 
    	// Content URIs are copied or resolved by resolveUriToPath; any other URI is used as a file
    	// path. A null path leaves nothing opened.
    	if ("content".equals(uri.getScheme())) {
            String filename = resolveUriToPath(uri);
            path = filename;
    	} else path = uri.getPath();
    	new StringBuilder("getEncodedPath").append(uri.getEncodedPath());
    	if (path != null) {
			Uri parse = Uri.parse(path);
			final String filename = parse.getLastPathSegment();
			// Splits off the parent directory. For example, "/tmp/dir/a.pptx" has length 15 and
			// last segment "a.pptx", so substring(0, 15-6-1) gives "/tmp/dir".
			String parseDir = path.substring(0,
					path.length() - filename.length() - 1);

			FocalCastApplication.getTempDir();
			PresentationRecord insert;
			// Files in the app's temp directory are inserted and then removed from the store, so
			// they load once without staying in the saved list. Other files stay stored.
			if (parseDir.equals(FocalCastApplication.getTempDir())) {
				insert = getPresentationCache()
						.insert(path, true, false);
				// Delete it from the store.
				getPresentationCache()
						.delete(insert);
			} else {
				insert = getPresentationCache()
						.insert(path, false, false);
				
			}
			// The loader works from the inserted record even when that record was deleted from the
			// store just before.
			PresentationLoader loader = new PresentationLoader(
					insert, MainActivity.this);
			// An empty Integer array is passed as the listener's extra argument.
			loader.addListener(new EmptyPresentationListener(MainActivity.this), new Integer[0]);
			FocalCastApplication.getInstance(this);
			FocalCastApplication.sendEvent("Presentation", "Opened Externally",
					loader.item.getTitle());
    	}
    }

    public static void noOp() {
    }
    /**
     * Returns a readable local path for a URI. The MediaStore DATA column, if present, is the
     * fallback; for content URIs the stream is copied into the presentations directory under its
     * display name.
     */
    private String resolveUriToPath(Uri uri) {
    	String filepath = null;
    	 new StringBuilder("URI = ").append(uri.toString());
         String[] filePathColumn = { MediaStore.Images.Media.DATA };

         // Get the cursor
         Cursor cursor = getContentResolver().query(uri, filePathColumn,
                 null, null, null);
         // Move to first row; a provider may answer with no cursor or no row
         boolean found = cursor != null && cursor.moveToFirst();

         // dataPath stays null when the query returns no cursor, no row or no DATA column.
         int columnIndex = found ? cursor.getColumnIndex(filePathColumn[0]) : -1;
         // A column index of -1 means the provider has no DATA column, so there is no fallback
         // path.
         String dataPath = columnIndex < 0 ? null : cursor.getString(columnIndex);
         // Closed right away; only the extracted string is kept.
         if (cursor != null) cursor.close();
         // A second query asks for all columns so the DISPLAY_NAME column can supply the file
         // name.
         if (uri.toString().startsWith("content://")) {
        	 String name = null;
        	 Cursor returnCursor = null;
        	 try {
        		 returnCursor = this.getContentResolver().query(uri, null, null, null, null);
        		 // nameIndex is -1 without a cursor, a first row or the column, and then no copy
        		 // is made.
        		 int nameIndex = returnCursor != null && returnCursor.moveToFirst()
        				 ? returnCursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME) : -1;
        		 
        		 if (nameIndex >= 0) {
        			 name = returnCursor.getString(nameIndex);
        	 	}
        		 if (name != null) {
        			 // File.getName keeps only the last path part, so a display name like
        			 // "a/b/c.pdf" becomes "c.pdf" and the copy stays inside the presentations
        			 // directory.
        			 name = new File(name).getName();
        		 }
        		 // Empty names, "." and ".." are refused, which leaves filepath null and skips the
        		 // copy.
        		 if (name != null && name.length() > 0
        				 && !".".equals(name) && !"..".equals(name)) {
     			 BufferedInputStream buff = new BufferedInputStream(
     					 MainActivity.this.getContentResolver().openInputStream(uri));

     			 byte[] buffer = new byte[1024];
     			// An existing file with the same name in the presentations directory is
     			// overwritten, because FileOutputStream truncates it.
     			filepath = FocalCastApplication.getPresDir()+"/" + name;
     			 // Both streams close when the block ends, even if a read or write throws.
     			 try (buff; OutputStream out = new FileOutputStream(filepath)) {
     			 int length = 0;
     			 while ((length = buff.read(buffer)) != -1) {
     				 out.write(buffer, 0, length);
     			 }
     			 }
     		 }
        	 } catch (FileNotFoundException e) {
        		 e.printStackTrace();
        		 // When the stream cannot be opened, the DATA column path is used if it was found.
        		 filepath = dataPath;
        	 } catch (IOException e) {
        		 e.printStackTrace();
        		 filepath = dataPath;
        	 } catch (SecurityException e) {
                 e.printStackTrace();
                 // A SecurityException means the sending app did not grant read access. The user
                 // is told to save the file and open it locally, and the DATA path, if any, is
                 // returned.
                 Crashlytics.logException(e);
                 com.nispok.snackbar.Snackbar snackbar = com.nispok.snackbar.Snackbar.with(this);
     			snackbar.type(com.nispok.snackbar.enums.SnackbarType.MULTI_LINE);
     			snackbar.color(getResources().getColor(R.color.warning_color));
     			snackbar.duration(com.nispok.snackbar.Snackbar.SnackbarDuration.LENGTH_LONG);
     			snackbar.text("The application with which this presentation was opened with is broken. You'll have to save the attachment and open it locally. Sorry :(");
     			com.nispok.snackbar.SnackbarManager.show(snackbar);
     			filepath = dataPath;
             } finally {
        		 // Closed on every path, including after a caught exception.
        		 if (returnCursor != null) returnCursor.close();
             }
         } else if (dataPath.startsWith("file:///")) {
        	 filepath = dataPath.substring(7, dataPath.length());
        } else {
        	 filepath = dataPath;
        }
         return filepath;
    }
    

	/**
	 * Builds a new presentation screen for the manager's current selection and counts one more
	 * presentation loaded.
	 */
	public final void resetPresentation() {
		activityState = null;
		presentationFragment = new GivePresentationFragment();
		presentationFragment.presentation = presentationManager;
		if (presentationFragment != null) {
            // commitAllowingStateLoss lets this transaction go through even after the activity
            // state has been saved, where commit would throw.
            getSupportFragmentManager().beginTransaction()
            .replace(R.id.content_frame, presentationFragment)
            .addToBackStack(null).commitAllowingStateLoss();
		}
		this.setTitle(this.getString(
        R.string.app_name));
		// Checks the presenting row directly, because showFragment is not used here.
		drawerList.setItemChecked(1, true);
        fragmentIndex = 1;
        if (lastFragmentIndex != fragmentIndex) {
            lastFragmentIndex = fragmentIndex;

        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int presentationsLoaded = prefs.getInt(getString(R.string.val_presentations_loaded), 0);
        // The lifetime count is read, raised by one and written back. For example, 4 becomes 5,
        // and a signed-in user's record is saved with 5 as well.
        presentationsLoaded++;
        User user = getSignedInUser();
        if (user != null) {
        	user.setPresentationsOpened(presentationsLoaded);
        	saveUser(user);	
        }
        
    	// apply writes asynchronously, but the in-memory preferences already hold the new value,
    	// so the following read returns it.
    	prefs.edit().putInt(getString(R.string.val_presentations_loaded), presentationsLoaded).apply();
    	int storedCount = prefs.getInt(getString(R.string.val_presentations_loaded), 0);
    	new StringBuilder("After updating").append(storedCount);
	}

        public final void startWirelessDisplay() {
		 /** Start Miracast display session **/
		 if(Build.VERSION.SDK_INT >= 17){
			 // The display session starts on a new thread and only on API 17 and later.
			 new Thread(new StartupRunnable(this)).start();
		 }
	}

    /**
     * Looks up the toolbar only once and installs it as the support action bar when first found.
     */
    public final Toolbar getToolbar() {
		if (toolbar == null) {
	        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
	        if (toolbar != null) {
	        	setSupportActionBar(toolbar);
	        }
		}
		return toolbar;
	}

	/**
	 * Drawer position 0 is saved files, 1 is presenting, 2 is Google Drive, 3 is Dropbox and 4 is
	 * settings. The drawer closes afterward in every case.
	 */
	public final void selectDrawerItem(int position) {
		BaseFragment fragment;
		switch (position) {
		case 0:
			localStorageFragment = new LocalStorageFragment();
			fragmentIndex = 3;
			showFragment(localStorageFragment, "localStorage",
					R.animator.slide_in_right, position);
			break;
		case 1:
			// The presenting screen is created once and reused, so returning to it keeps the
			// loaded presentation. Either way it gets the current manager.
			if(presentationFragment == null){
				fragment = new GivePresentationFragment();
				presentationFragment = fragment;
			}
			else{
				fragment = presentationFragment;

			}
			fragment.presentation = presentationManager;
			fragmentIndex = 1;
			showFragment(fragment,
					null, // no tag: a tagged instance would be shown instead of one resetPresentation made
                    R.animator.slide_in_left, position);
			break;
		case 2: // Google Drive Selected
			// Sets the inherited flag before connecting the Drive client.
			resolutionPending = true;

			 GoogleApiClient googleDriveAccess = connectClient();

	        DriveConnectionCallbacks clientCallbacks =
			         new DriveConnectionCallbacks(this, this);

	        // While the client is still connecting, DriveConnectionCallbacks is registered to
	        // handle the connection. If it is already connected, the picker opens at once;
	        // otherwise a warning snackbar is shown.
	        if (googleDriveAccess.isConnecting()) {
	             googleDriveAccess.registerConnectionCallbacks(clientCallbacks);
			} else if (googleDriveAccess.isConnected()) {

				// Track download button clicks
				FocalCastApplication
						.getTracker(TrackerType.APP_TRACKER)
						.send(new HitBuilders.EventBuilder()
								.setCategory(getString(R.string.download_category_id))
								.setAction(getString(R.string.google_drive_action))
								.setLabel(getString(R.string.opendownload_label)).build());

				// The Drive picker offers only the MIME types in supported_mime_types and returns
				// under request code 1.
				IntentSender i = Drive.DriveApi.newOpenFileActivityBuilder().setActivityTitle(
						"Select presentation")
						.setMimeType(getResources().getStringArray(
								R.array.supported_mime_types))
						.build(googleDriveAccess);
				try {
					startIntentSenderForResult(i, 1, null, 0, 0, 0);
				} catch (IntentSender.SendIntentException e) {
				}

			} else {
				com.nispok.snackbar.Snackbar snackbar = com.nispok.snackbar.Snackbar.with(this);
				snackbar.color(getResources().getColor(R.color.warning_color));
				snackbar.duration(com.nispok.snackbar.Snackbar.SnackbarDuration.LENGTH_LONG);
				snackbar.text("Google Drive Not Connected");
				com.nispok.snackbar.SnackbarManager.show(snackbar);
			}
			break;
		case 3: // Dropbox selected

			getApplication();
			// Track download button clicks
			FocalCastApplication
					.getTracker(TrackerType.APP_TRACKER)
					.send(new HitBuilders.EventBuilder()
							.setCategory(getString(R.string.download_category_id))
							.setAction(getString(R.string.dropbox_download_action))
							.setLabel(getString(R.string.opendownload_label)).build());

			// Opens the Dropbox chooser for direct links; the chosen file comes back through
			// onActivityResult.
			DbxChooser dialog = new DbxChooser(
					getString(R.string.DROPBOX_KEY));
			dialog.forResultType(DbxChooser.ResultType.DIRECT_LINK);
			dialog.launch(new DbxChooser.ActivityLauncher(dialog,
					this));
			break;
		case 4:
			Fragment settingsFragment = new SettingsFragment();
			fragmentIndex = 2;
			showFragment(settingsFragment, "settingsFragment",
					R.anim.abc_fade_in, position);
			break;
		}
		// Closes the drawer for every position, including the pickers that leave the current
		// screen in place.
		drawerLayout.closeDrawer(drawerList);
	}

	public final GoogleApiClient getGoogleApiClient() {
		return apiClient;
	}

	/**
	 * Returns the one shared store and opens it on every call, so callers work after onStop has
	 * closed its helper. A missing store is created first.
	 */
	public final PresentationStore getPresentationCache() {
		if (presentationCache != null) {
			presentationCache.open();
			return presentationCache;
		}
		presentationCache = new PresentationStore(this);
		presentationCache.open();
		return presentationCache;

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater menuInflater = getMenuInflater();
		// Debug items are inflated before the main menu, so they come first.
		if (FocalCastApplication.isDebug()) {
			menuInflater.inflate(R.menu.debug_menu_main, menu);
		}

		menuInflater.inflate(R.menu.main, menu);

		MenuItem mediaRouteMenuItem = menu.findItem(R.id.main_menu_media_route);

		try {

			MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider) android.support.v4.view.MenuItemCompat
					.getActionProvider(mediaRouteMenuItem);
			// If the layout declares no provider, one is created with the dark route button as its
			// view.
			if (mediaRouteActionProvider == null) {
				mediaRouteActionProvider = new MediaRouteActionProvider(this);

				android.support.v4.view.MenuItemCompat.setActionProvider(mediaRouteMenuItem,
						mediaRouteActionProvider);
				// Sets the action view, so the route button read below is not null when the
				// provider had to be created.
				android.support.v4.view.MenuItemCompat.setActionView(mediaRouteMenuItem, new MediaRouteButtonHoloDark(this));
			}
	        ChooserDialogFactory dialogFactory = new ChooserDialogFactory();
	        // The same chooser dialog factory goes to both the provider and the button, so either
	        // path opens the app's device chooser.
	        mediaRouteActionProvider.setDialogFactory(dialogFactory);
			// Set the MediaRouteActionProvider selector for device discovery.
			if (mediaRouteActionProvider != null) {
				mediaRouteActionProvider.setRouteSelector(castSender.getRouteSelector());
			}
			MediaRouteButton mediaRouteButton = (MediaRouteButton) android.support.v4.view.MenuItemCompat.getActionView(mediaRouteMenuItem);
			if (mediaRouteButton != null) {
				mediaRouteButton.setRouteSelector(castSender.getRouteSelector());
			}
			mediaRouteButton.setDialogFactory(dialogFactory);
			
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// The connect item is hidden while a second display is connected, as on the present
		// screen.
		menu.findItem(R.id.main_actionbar_connect).setVisible(((DisplayManager) getSystemService(DISPLAY_SERVICE)).getDisplays().length < 2);
		
		return super.onCreateOptionsMenu(menu);		
	}
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);		
    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// The drawer toggle handles the home button first; when it consumes the tap, other items
		// are not checked and true is returned.
		if (!drawerToggle.onOptionsItemSelected(item)) {
			switch (item.getItemId()) {
				case R.id.main_actionbar_connect:
				if (Build.VERSION.SDK_INT >= 17) {
				SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
		        // Marks the connect dialog as given, then shows a 5-second prompt whose action
		        // runs WifiDisplayAcceptListener.
		        edit.putBoolean("dialog_given", true).apply();

				com.nispok.snackbar.Snackbar snackbar = com.nispok.snackbar.Snackbar.with(getApplicationContext());
				snackbar.type(com.nispok.snackbar.enums.SnackbarType.MULTI_LINE);
				snackbar.text(getResources().getString(R.string.no_display_detected));
				snackbar.actionLabel(getResources().getString(R.string.yes));
				long promptDuration = 5000;
				if (promptDuration > 0) {
					snackbar.duration(promptDuration);
				}
				snackbar.actionListener(new WifiDisplayAcceptListener(this));
				com.nispok.snackbar.SnackbarManager.show(snackbar, MainActivity.this);
				}
				break;
				
			}
			// Debug actions run only in debug builds, and only after the normal items.
			if (FocalCastApplication.isDebug()) {
				switch (item.getItemId()) {
				case R.id.debug_unload_presentation:
					presentationManager.select(null);
					resetPresentation();
					break;
				case R.id.debug_generate_presentation:
					// for debugging/testing purposes, generates a presentation with
					// a random number of slides
					new SlideShowDialog(MainActivity.this, new Random().nextInt(20));
					break;
				
				case R.id.debug_show_preference:
					new ShowPreferenceDialog(MainActivity.this).show();
					break;
				case R.id.debug_restart_miracast:
					startWirelessDisplay();
					break;
				case R.id.debug_test_imageloader:
					new ImageLoaderDialog(this).show();
					break;
				case R.id.debug_show_progressdialog:
					final ProgressDialog dialog = new ProgressDialog(this, R.style.AlertDialogTheme);
					dialog.setMessage("Support Progress Dialog");
					dialog.setIndeterminate(true);
					dialog.setCancelable(true);
					dialog.show();
					break;
				case R.id.debug_show_prices:
					new CreditsDebugDialog(this).show();
					break;
				case R.id.debug_bleeding_edge:
					// Flips the stored flag, so each tap alternates on and off.
					boolean enabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("bleeding_edge_chromecast", false);
						PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("bleeding_edge_chromecast", !enabled).apply();
					Toast.makeText(this, "Bleeding Edge is " + (!enabled ? "on" : "off"), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
			// Every item the toggle did not handle also goes to the superclass.
			result = super.onOptionsItemSelected(item);
		}
		else result = true;
		return result;
	}

	@Override
	public void onBackPressed() {
		// Each screen change adds a back-stack entry, so with more than one entry back returns to
		// the previous screen. With one entry or none, back asks before quitting.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getFragmentManager().popBackStack();
			super.onBackPressed();
		}
		else {
			
			String actionLeaveAppButton = getString(R.string.yes);
			String actionStayButton = getString(R.string.no);


			// Yes finishes the activity through FinishActivityListener; No dismisses the dialog.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.AlertDialogTheme);
			alertDialogBuilder.setMessage(getString(R.string.quit_imperative));

			alertDialogBuilder.setPositiveButton(actionLeaveAppButton, new FinishActivityListener(this));
			alertDialogBuilder.setNegativeButton(actionStayButton, new DismissDialogListener(this));

			AlertDialog alertDialog = alertDialogBuilder.create();

			alertDialog.show();
		}
	}
	@Override
	public void onRestart() {
		// onStop closes the store's helper, so it is reopened before the activity becomes visible
		// again.
		presentationCache.open();
		super.onRestart();
	}
	@Override
	public void onAccountsUpdated(Account[] accounts) { }
	
	@Override
	public void onDestroy() {
		// Stops the cast manager's session and stops listening for displays before the activity
		// goes away.
		CastManager.getInstance(this).stop();
		// a destroyed activity no longer shows windows on displays that come and go
		((DisplayManager) getSystemService(DISPLAY_SERVICE)).unregisterDisplayListener(presentationController.displayListener);
		super.onDestroy();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onStop () {
		Crashlytics.log("Application stopped");
		// Pairs with onRestart and getPresentationCache, which both reopen the store.
		presentationCache.helper.close();
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState);

	   if (Build.VERSION.SDK_INT >= 17) {
			// Saved under the same "presentation" key that onCreate reads back.
			outState.putSparseParcelableArray("presentation", presentationController.presentationContents);
	   		}
	}

    @Override
    public void onPause() {
        super.onPause();
        Crashlytics.log("Application paused");
	    // Pause the linked controllers.
	    if (Build.VERSION.SDK_INT >= 17) {
	        // Closes the manager's open dialog while the activity is paused.
	        presentationManager.dismissDialog();
	    }
        
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The drawer, toolbar and first screen are set up here, after onCreate and after any saved
        // state is restored.
        appTitle = currentTitle = getTitle();

        // Set up the drawer's list view with items and click listener
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);

        String[] from = {titleKey, imageKey};
        int[] to = {R.id.drawer_text, R.id.drawer_imageview};

        drawerItems = new ArrayList<HashMap<String, Object>>();
        // Each drawer row maps the title and icon keys to the row's text and image views.
        for (int i = 0; i < drawerTitleIds.length; i++) {
            HashMap<String, Object> drawerObj = new HashMap<String, Object>();
            drawerObj.put(titleKey,
                    getString(drawerTitleIds[i]));
            drawerObj.put(imageKey, drawerIconIds[i]);
            drawerItems.add(drawerObj);
        }
        drawerAdapter =
        	new TypefaceSimpleAdapter(MainActivity.this, drawerItems,
                    R.layout.drawer_list_item, from, to);
        // Set the adapter for the list view
        drawerList.setAdapter(drawerAdapter);
        // Set the list's click listener
        drawerList.setOnItemClickListener(new ItemClickHandler(this));

        //Set up toolbar

        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        // The toolbar is set as action bar again after the toggle is built, so the toggle's
        // indicator and the bar stay in step.
        toolbar.setBackgroundColor(getResources().getColor((R.color.fcpThemeBlue)));
        setSupportActionBar(toolbar);
        // Enabling Up navigation

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon

        drawerToggle = new DrawerToggle(this,
             this, drawerLayout, toolbar);
        // A missing theme indicator is skipped, and the toggle keeps its default icon.
        try {
        	Drawable upArrow = getDrawerToggleDelegate().getThemeUpIndicator();
        	if (upArrow != null) {
        	drawerToggle.setHomeAsUpIndicator(upArrow);
        	}
        }
        catch (NullPointerException e) {
        	e.printStackTrace();
        }
        setSupportActionBar(toolbar);
        // The toggle receives the drawer's open and close events so it can update the home icon.
        drawerLayout.setDrawerListener(drawerToggle);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Held in a field because the preferences keep listeners only weakly; a local listener
        // could be collected and stop getting changes.
        sharedPreferences.registerOnSharedPreferenceChangeListener(navLockListener);
        
        // navlock defaults to true, which keeps the drawer locked closed; false unlocks it.
        boolean navLocked = sharedPreferences.getBoolean(getString(R.string.pref_navlock_key), true);
        if (navLocked) {
        	// Locked closed
        	drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		} else drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		
        
        // With the intro flag set, the bundled intro presentation is stored, the
        // first-run flag is cleared, and the presentation screen opens.
        if (getIntent().getBooleanExtra("intropresentation", false)) {
			// This is our premade intro - load it.
			getPresentationCache().insert(getIntent().getExtras()
					.getString("path"), true, false);
			// Clearing "firsttime" marks the first run done once the intro presentation is stored.
			PreferenceManager
					.getDefaultSharedPreferences(MainActivity.this).edit()
					.putBoolean("firsttime", false).apply();
			// The intro opens the presentation screen. A fresh launch without it shows saved
			// presentations; a restore keeps the restored screen.
			selectDrawerItem(1);
		}
        else if (savedInstanceState == null) {
            // On first launch, show the saved presentations
            selectDrawerItem(0);
        }
        // Handle incoming intents.
        Intent intent = getIntent();
        // A launch carrying a file URI opens that file on top of whichever screen was chosen
        // above.
        Uri data = intent.getData();
		if (data != null && data!=null) {
			openExternalPresentation(data);

		}

        // synchronize navigation state, show hamburger if wanted
        drawerToggle.syncState();
    }
}
