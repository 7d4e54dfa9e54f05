/*
 * Once a second on a background thread, checks which slide the app's view pager shows and asks the
 * main thread to show it on the presentation display. The window's currentPosition holds the last
 * position handled, so a slide loads only when the pager moves. The loop ends when its thread is
 * interrupted, which onStop's shutdownNow does.
 */
package com.selrania.focalcast.presentation;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

final class PollRunnable implements Runnable {
    private static final String TAG = "PresentationCast";

    Handler handler;
    final PresentationWindow window;

    public PollRunnable(PresentationWindow presentationWindow) {
        window = presentationWindow;
        handler = new PollHandler(this);
    }

    @Override
    public final void run() {
        Thread.currentThread().setName("PCast-Poll");
        while (true) {
            try {
                // Work happens only when the fragment and its pager exist and the pager's item
                // differs from currentPosition; otherwise the loop just sleeps.
                if(window.getFragment() != null && window.getFragment().viewPager != null && window.getFragment().viewPager.getCurrentItem() != window.currentPosition) {
                    window.getFragment().getPresentation();
                    if(PresentationManager.getCurrent() !=null) {
                        int currentPosition = window.getFragment().viewPager.getCurrentItem();

                        if(currentPosition>=0) {
                            window.getFragment().getPresentation();
                            PresentationLoader loader = PresentationManager.getCurrent();
                            String presentationTag = loader.buildTag(currentPosition);

                            Log.d(TAG, "PresentationName = " + loader.item.getTitle() + "  " + currentPosition + " : presentationTag = " + presentationTag);
                            String uri = "local://" + presentationTag;


                            // Views are touched only on the main thread, so the update is posted
                            // there.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new ImageUpdateRunnable(this, uri));
                        }
                        // The position is recorded even when it is negative, so the same position
                        // is not retried each second.
                        window.currentPosition = currentPosition;
                    }
                    else {
                        try {
                            InputStream in = window.getContext().getAssets().open("images/airplay_no_presentation_image.jpg");
                            Drawable placeholder = Drawable.createFromStream(in, null);
                            in.close();
                            // The view is changed on the UI thread.
                            new Handler(Looper.getMainLooper()).post(() -> window.currentImage.setImageDrawable(placeholder));
                            // -1 is also the window's starting value, meaning no slide is shown.
                            window. currentPosition = -1;
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
            catch(NullPointerException e){
                // A null anywhere in the chain skips only this poll; the loop keeps going.
                e.printStackTrace();
            }

            try {
                Thread.sleep(1000); //poll once a second
            } catch (InterruptedException e) {
                return; // the window stopped
            }
        }

    }
}
