package com.selrania.focalcast.utilities;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.presentation.PresentationLoader;

public class SlideCacheCleaner
{
    public static final String TAG = SlideCacheCleaner.class.getSimpleName();

    public static void removeSlidesFromCache(PresentationLoader toDelete)
    {
        for (int i = 0; i < toDelete.item.numSlides; i++)
        {
            String tag = toDelete.buildTag(i);

            // A failed removal is printed and the loop moves on to the next slide.
            try {
                // Removes the slide image from the disk cache
                ImageLoader.getInstance().getDiskCache().remove("local://" + tag);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
