/*
 * Installs the bundled Welcome deck when the store lacks it, then opens the main activity. The
 * background step checks the presentation store for the deck path. When the path is missing, it
 * copies the raw resource into the presentation folder if the file is absent, then inserts and
 * updates a store record. It also loads seven bundled slide images into the image loader's disk
 * cache under keys built by PresentationLoader. onPostExecute closes the pager's progress dialog
 * and starts the main activity either way.
 */
package com.selrania.focalcast;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selrania.focalcast.database.PresentationRecord;
import com.selrania.focalcast.database.PresentationStore;
import com.selrania.focalcast.presentation.PresentationLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class WelcomeCopyTask extends AsyncTask {
	private PresentationLoader presentation;
	final LaunchPager pager;

	public WelcomeCopyTask(LaunchPager pager) {
		this.pager = pager;
	}
	/**
	 * Returns null when the asset cannot be opened; the null is passed on to the image loader
	 * unchanged.
	 */
	private InputStream openAsset(String path) {
		AssetManager assets = pager.getAssets();
		InputStream stream = null;
		try {
			stream = assets.open(path);
		} catch (IOException e) {
		}
		return stream;
	}
	private Void copyWelcomeDeck() {
		int slideIndex = 0;
		PresentationStore store = new PresentationStore(pager);
		store.open();
		// Titles hold full paths, so this matches only a deck stored at exactly this path.
		if(store.getTitles().contains(FocalCastApplication.getPresDir() + "/Welcome.pptx")) {
			store.helper.close();
		} else {
			String welcomPath = FocalCastApplication.getPresDir() + "/Welcome.pptx";
			if (!new File(welcomPath).exists()) {
				Resources res = pager.getResources();
				InputStream is = res.openRawResource(R.raw.welcome);
				try {
					FileOutputStream fos = new FileOutputStream(welcomPath);
					// Copies through a 512 KB buffer until read returns 0 or less.
					byte[] buff = new byte[1024 * 512];
					int read = 0;
					while ((read = is.read(buff)) > 0) {
						fos.write(buff, 0, read);
					}
					fos.flush();
					fos.close();
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			store.insert(welcomPath, true, false);
			// The record is found by its title's index, which relies on getAll and getTitles
			// listing records in the same order.
			PresentationRecord welcomeDeck = store.getAll().get(store.getTitles().indexOf(welcomPath));
			welcomeDeck.numSlides = 7;
			welcomeDeck.presLoaded = true;
			welcomeDeck.local = true;
			welcomeDeck.title = welcomPath;
			welcomeDeck.frequency = 0;
			store.update(welcomeDeck);

			Crashlytics.log("before 1st close");
			store.helper.close();
			Crashlytics.log("after 1st close");
			// The store stays closed while the slides are cached and is reopened only to save the
			// record.
			try {

				presentation = new PresentationLoader(welcomeDeck, pager);
				welcomeDeck.numSlides = 7;
				// Put the bundled slide images into the image cache
				while (slideIndex < 7) {
					String file = "slides/Slide" + (slideIndex + 1) + ".jpg";
					long l = System.currentTimeMillis();
					InputStream in = openAsset(file);
					Log.d(LaunchPager.className, "getBitmapFromAsset = " + (l - System.currentTimeMillis()));
					String key = "local://" + presentation.buildTag(slideIndex);
					com.nostra13.universalimageloader.core.DisplayImageOptions.Builder optionsBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
					optionsBuilder.extraForDownloader(in);
					optionsBuilder.cacheOnDisk(true);
					optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
					com.nostra13.universalimageloader.core.DisplayImageOptions options = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(key, options);
					long cachedAt = System.currentTimeMillis();
					Log.d(LaunchPager.className, "Add to cache = " + (cachedAt - System.currentTimeMillis()));
					slideIndex++;
				}

				store.open();
				welcomeDeck.presLoaded = true;
				welcomeDeck.numSlides = 7;
				store.update(welcomeDeck);
				store.helper.close();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return copyWelcomeDeck();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Void) result);
		if(pager.progressDialog!=null)
			pager.progressDialog.dismiss();
		// Runs whatever the background step did, so a copy that failed still opens the main
		// activity.
		LaunchPager.launchMainActivity(pager);
	}
}
