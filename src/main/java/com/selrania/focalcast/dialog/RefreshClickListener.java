/*
 * Refreshes the image dialog by reloading and pruning the presentation list and picking its last
 * entry. It then fills the dialog's seven image views with consecutive slides of that
 * presentation, chosen through nextIndex, so each press advances through the slides.
 */
package com.selrania.focalcast.dialog;

import android.view.View;

import com.selrania.focalcast.database.PresentationRecord;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class RefreshClickListener implements View.OnClickListener {

    final ImageLoaderDialog dialog;

    RefreshClickListener(ImageLoaderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        dialog.presentations = dialog.loadPresentations();

        // Missing files are collected first and removed afterwards, because removing from the list
        // while iterating over it would throw ConcurrentModificationException.
        List<PresentationRecord> remove = new ArrayList<PresentationRecord>();
        for(PresentationRecord p: dialog.presentations){
            File f = new File(p.title);
            if(!f.exists()){
                remove.add(p);
            }
        }
        for(PresentationRecord p: remove){
            dialog.presentations.remove(p);
        }
        dialog.presentations = dialog.presentations;
        // The last entry of the sorted list is treated as the most recent; with none there is
        // nothing to show.
        if (dialog.presentations.isEmpty()) {
            return;
        }
        PresentationRecord item = dialog.presentations.get(dialog.presentations.size()-1);
        PresentationLoader loader = new PresentationLoader(item, dialog.context);
        int numSlides = loader.item.numSlides;
        // A presentation not yet converted has no slides to show, and nextIndex would divide by 0.
        if (numSlides == 0) {
            return;
        }
        // With the counter at 0 before the first press, this step makes the seven views use
        // counter values 1 to 7, and the step after the loads leaves the counter at 9; with 3
        // slides the views show slides 1, 2, 0, 1, 2, 0, 1, and the next press starts from 10.
        dialog.counter++;
        ImageLoader.getInstance().displayImage("local://" + loader.buildTag(dialog.nextIndex(numSlides)), dialog.imageView1);
        ImageLoader.getInstance().displayImage("local://" + loader.buildTag(dialog.nextIndex(numSlides)), dialog.imageView2);
        ImageLoader.getInstance().displayImage("local://" + loader.buildTag(dialog.nextIndex(numSlides)), dialog.imageView3);
        ImageLoader.getInstance().displayImage("local://" + loader.buildTag(dialog.nextIndex(numSlides)), dialog.imageView4);
        ImageLoader.getInstance().displayImage("local://" + loader.buildTag(dialog.nextIndex(numSlides)), dialog.imageView5);
        ImageLoader.getInstance().displayImage("local://" + loader.buildTag(dialog.nextIndex(numSlides)), dialog.imageView6);
        ImageLoader.getInstance().displayImage("local://" + loader.buildTag(dialog.nextIndex(numSlides)), dialog.imageView7);
        dialog.counter++;
    }
}
