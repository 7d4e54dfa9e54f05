package com.selrania.focalcast.airplay;

import android.graphics.drawable.BitmapDrawable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.fragments.GivePresentationFragment;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.presentation.PresentationManager;

import java.io.File;

/**
 * Keeps the connected AirPlay device showing the current slide and caches the neighbouring one.
 */
public final class SlideshowSyncTask implements Runnable
{
	final CastManager manager;
	private int lastIndex;
	private String lastKey;

	public SlideshowSyncTask (CastManager manager__)
	{
		manager = manager__;
		lastIndex = -1;
		lastKey = "";
	}

	@Override
	public final void run ()
	{
		try
		{
			// For as long as we are connected to a device
			while (manager.connectedServiceName != null)
			{
				// Only sync while a presentation fragment exists
				if ((GivePresentationFragment) ((MainActivity) manager.context).presentationFragment != null)
				{
					try
					{
						// Wait until the current slide has a bitmap
						if (((GivePresentationFragment) ((MainActivity) manager.context).presentationFragment).getCurrentImageView () != null && ((BitmapDrawable) ((GivePresentationFragment) ((MainActivity) manager.context).presentationFragment).getCurrentImageView ()
								.getDrawable ()) != null && ((BitmapDrawable) ((GivePresentationFragment) ((MainActivity) manager.context).presentationFragment).getCurrentImageView ().getDrawable ()).getBitmap () != null)
						{
							// Get the presentation loader instance from the presentation manager now managing the presentation
							PresentationLoader loader = PresentationManager.getCurrent ();

							// This means that we have a new presentation state going on
							if (loader != null && !lastKey.equals (loader.item.getId ()))
							{
								lastIndex = -1;

								final int assetIndex = ((GivePresentationFragment) ((MainActivity) manager.context).presentationFragment).viewPager.getCurrentItem ();
								final String key = loader.buildTag (assetIndex);

								// Now check if this asset is cached so we can send it to the device
								final File file = ImageLoader.getInstance ().getDiskCache ().get ("local://" + key);
								// If the current slide is not in the local cache yet, lastKey is
								// left unchanged so the next pass tries again.
								if (file.exists ())
								{
									manager.showImageCache (file, loader.buildTag (assetIndex), "Dissolve");

									// Update the modifiable items of this presentation state
									lastKey = loader.item.getId ();
									lastIndex = assetIndex;
								}
							}

							// Now check if the index is different so we can update the presentation with the new item and asset
							if (((GivePresentationFragment) ((MainActivity) manager.context).presentationFragment).viewPager.getCurrentItem () != lastIndex)
							{
								boolean histAdd = false;
								// Scrolled into the past?
								if (lastIndex > ((GivePresentationFragment) ((MainActivity) manager.context).presentationFragment).viewPager.getCurrentItem ())
								{
									histAdd = true;
								}

								lastIndex = ((GivePresentationFragment) ((MainActivity) manager.context).presentationFragment).viewPager.getCurrentItem ();
								// loader may be null here if no presentation is current; the
								// resulting NullPointerException is swallowed below and the loop
								// retries.
								String key = loader.buildTag (lastIndex);

								if (manager.cacheSender != null)
								{
									// Show the current item if it is cached
									final File file = ImageLoader.getInstance ().getDiskCache ().get ("local://" + key);

									if (file.exists ())
									{
										manager.showImageCache (file, key, "Dissolve");
									}

									// Moving forward: cache the next item
									if (!histAdd)
									{
										// Only cache if we have a next item
										int nextAsset = lastIndex + 1;
										// For example, with numSlides 5 and index 4 the next
										// index 5 is out of range, so nothing is cached.
										if (nextAsset < loader.item.numSlides)
										{
											key = loader.buildTag (lastIndex + 1);
											final File decoupleFile = ImageLoader.getInstance ().getDiskCache ().get ("local://" + key);
											if (decoupleFile.exists ())
												manager.putImageCache (decoupleFile, key);
										}
									}
									else
									{
										// Moving back: only cache if we have a previous item
										int nextAsset = lastIndex - 1;
										if (nextAsset >= 0)
										{
											key = loader.buildTag (lastIndex - 1);
											final File decoupleFile = ImageLoader.getInstance ().getDiskCache ().get ("local://" + key);
											if (decoupleFile.exists ())
												manager.putImageCache (decoupleFile, key);
										}
									}
								}
							}

							// Sleep 500ms between sync checks
							Thread.sleep (500);
						}
						else
						{
							// A short 100 ms wait is used while the current slide has no bitmap
							// yet.
							Thread.sleep (100);
						}
					}
					catch (NullPointerException e)
					{
					}
					catch (InterruptedException e)
					{
					}
				}
			}
		}
		catch (NullPointerException e)
		{
			e.printStackTrace ();
		}
	}
}
