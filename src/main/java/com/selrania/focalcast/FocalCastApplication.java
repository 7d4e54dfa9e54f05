/*
 * Sets up process-wide state when the app starts and offers static helpers the rest of the app
 * calls. onCreate reads and clears the stored crash flag, takes the cache size from preferences,
 * creates the slide icon cache directory, and configures the shared ImageLoader on that directory.
 * It then stores the application context in a static field and installs a default uncaught
 * exception handler. Static helpers build cache and storage paths and send analytics screen views
 * and events through trackers created lazily per TrackerType. Helpers that read appContext work
 * only after onCreate has run.
 */
package com.selrania.focalcast;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.selrania.focalcast.utilities.FileNameUtils;
import com.selrania.focalcast.utilities.LocalStreamLoader;

import java.io.File;
import java.util.HashMap;

import junit.framework.Assert;

public class FocalCastApplication extends Application {
    static Context appContext;
    /**
     * Starts at 200 MB (209715200 bytes); onCreate replaces it with the "cachesize" preference,
     * read in megabytes.
     */
    public static long cacheSize = 200 * 1024 * 1024;
    private static String sessionToken = null;
    private final String trackingId = "YOUR_TRACKING_ID";
    private final String apiKey = "YOUR_API_KEY";
    public static int retryCount = 0;
    public boolean crashed;
    public static boolean debugMode = false;

    public static boolean enabled = true;
    /**
     * Holds at most one Tracker per TrackerType. It is read and filled only inside the
     * synchronized getTracker, so two threads never create the same tracker twice.
     */
    public static HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

    /**
     * Creates the tracker on the first request for a type and returns the cached one after that.
     * APP_TRACKER is built from the property_id string resource, and any other type uses the
     * no-argument newTracker. It needs appContext, so it works only after onCreate has set it.
     */
    public static synchronized Tracker getTracker(TrackerType trackerId) {


        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(getAppContext());
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            Tracker tracker;
            if (trackerId == TrackerType.APP_TRACKER)
                tracker = analytics.newTracker(getAppContext().getResources().getString(R.string.property_id));
            else
                tracker = analytics.newTracker();

            trackers.put(trackerId, tracker);

        }

        return trackers.get(trackerId);
    }

    /**
     * The cast holds only while the manifest names this class as the application, because
     * getApplicationContext returns the Application object.
     */
    public static FocalCastApplication getInstance(Context context) {
        return ((FocalCastApplication) context.getApplicationContext());
    }

    /**
     * Uses the external cache dir if external storage is mounted or not removable and that dir is
     * available (getExternalCacheDir gives null while it is not); otherwise the internal cache dir.
     */
    public static File getCacheFile(Context context, String uniqueName) {
        // Fails fast with junit's AssertionFailedError on a null context, before any storage call.
        Assert.assertNotNull(context);
        String cachePath = null;

        // Check if media is mounted or storage is built-in, if so, try and use
        // external cache dir
        // otherwise use internal cache dir
        final boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
        if ((mounted || !Environment.isExternalStorageRemovable()) && context.getExternalCacheDir() != null) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        // Only builds the path and does not create the directory; onCreate calls mkdirs on it.
        return new File(cachePath + File.separator + uniqueName);

    }

    /**
     * getExternalFilesDir can return null while shared storage is unavailable, and getPath would
     * then throw. appContext must already be set.
     */
    public static String getPresDir() {
        return appContext.getExternalFilesDir("pres").getPath();
    }

    public static void sendScreenView(String screenName) {
        Tracker t = getTracker(TrackerType.APP_TRACKER);
        t.set("&cd", screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Only the first of args is used. It is sent as the event value, so extra values are dropped,
     * and the description becomes the event label.
     */
    public static void sendEvent(String category, String action, String description, Long... args) {

        String argMessage = "";
        if (args.length > 0) {
            argMessage = "args: " + args[0];
        }
        new StringBuilder().append("Sending Tracker -- ").append("category: ").append(category).append(" ").
                append("action: ").append(action).append(" ").append("description: ").append(description)
                .append(argMessage);

        Tracker t = getTracker(TrackerType.APP_TRACKER);
        HitBuilders.EventBuilder b = new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(description);
        if (args.length > 0) {
            b.set("&ev", Long.toString(args[0]));
        }
        t.send(b.build());
    }


    /**
     * Masks out the size bits of screenLayout. LARGE and XLARGE count as tablets, while NORMAL and
     * SMALL compare lower and give false.
     */
    public static Boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getTempDir() {
        return appContext.getExternalFilesDir("temp").getPath();
    }


    public static String getSlideIconPath(Context context, String filename) {
        final String fileNamePrefix = FileNameUtils.stripExtension(filename);
        // Joins the cache path, the filename after FileNameUtils.stripExtension, and a ".0"
        // suffix.
        return getCacheFile(context, "slideicons") + "/" + fileNamePrefix + ".0";
    }

    public static Context getAppContext() {
        return FocalCastApplication.appContext;
    }

    public static boolean isDebug() {
        return debugMode;
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads the flag stored by the previous run and then clears it at once, so crashed
        // describes only the run before this one.
        this.crashed = sharedPref.getBoolean("crashed", false);
        sharedPref.edit().putBoolean("crashed", false).apply();

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // The product is computed in int. A "cachesize" of "200" gives 209715200 bytes, and values
        // up to 2047 stay positive. A non-numeric value makes parseInt throw during startup.
        this.cacheSize = Integer.parseInt(settings.getString("cachesize", "200")) * 1024 * 1024;
        new StringBuilder().append("Determined Cache Size = ").append(settings.getString("cachesize", "200"));
        getCacheFile(this, "slideicons").mkdirs();

        SharedPreferences cacheSizePreferences = PreferenceManager.getDefaultSharedPreferences(this);
        File cacheDir = getCacheFile(this, "slideicons");
        // The directory must exist before the disk cache is built on it.
        cacheDir.mkdirs();

        // Image loader configuration for the slide icon cache
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        // Sets the loader threads' priority to 5; the thread pool keeps its default size.
        config.threadPriority(5);
        // Keeps one decoded size per image URI in memory instead of one entry per target size.
        config.denyCacheImageMultipleSizesInMemory();
        WeakMemoryCache memoryCache = new WeakMemoryCache();
        // A memory cache is set here, so the builder ignores the memory cache sizes below.
        config.memoryCache(memoryCache);
        // Overwritten on the next line, so the size asked for is 20% of max heap, for
        // example 51 MB of a 256 MB heap.
        config.memoryCacheSize(2097152);
        config.memoryCacheSize((int) (Runtime.getRuntime().maxMemory() * 0.2F));
        // Gives the loader a disk cache that evicts nothing by itself, rooted in the slide icon
        // directory.
        UnlimitedDiskCache diskCache = new UnlimitedDiskCache(cacheDir);
        config.diskCache(diskCache);
        int diskCacheSize = Integer.parseInt(cacheSizePreferences.getString("cachesize", "200")) * 1024 * 1024;
        config.diskCacheSize(diskCacheSize);
        Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
        config.diskCacheFileNameGenerator(fileNameGenerator);
        // LIFO loads the most recently requested icon first, so images for views that are visible
        // now jump ahead of older requests.
        QueueProcessingType processingOrder = QueueProcessingType.LIFO;
        config.tasksProcessingOrder(processingOrder);
        DisplayImageOptions.Builder displayOptions = new DisplayImageOptions.Builder();
        displayOptions.resetViewBeforeLoading(true);
        displayOptions.cacheInMemory(true);
        displayOptions.cacheOnDisk(true);
        displayOptions.imageScaleType(ImageScaleType.EXACTLY);
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, which halves bitmap memory
        // but drops alpha.
        config.defaultDisplayImageOptions(displayOptions.bitmapConfig(Bitmap.Config.RGB_565).build());
        // Every image URI the loader handles is opened through LocalStreamLoader instead of the
        // library's default downloader.
        config.imageDownloader(new LocalStreamLoader(this));
        config.writeDebugLogs();

        // Fill in defaults for everything not configured above
        // The loader must be initialised before any slide icon is requested.
        ImageLoader.getInstance().init(config.build());
        // Static helpers such as getAppContext, getTracker, getPresDir and getTempDir read this
        // field, so none of them may run before this line.
        this.appContext = getApplicationContext();
        Thread versionCheckThread = new Thread(new VersionChecker(this));

        // Covers every thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    @Override
    public void onTerminate() {
        // Clears the flag on a normal shutdown path as well, so the next start does not read it as
        // set.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("crashed", false).apply();
        super.onTerminate();
    }
}
