/*
 * Popup for one presentation that also acts as a task callback. execute loads the thumbnail from
 * slide 0, onComplete enables the action button and hides the progress bar and status text, and
 * button clicks are turned into empty messages on handler. The presentation, the views and handler
 * must be assigned before any of these are called.
 */
package com.selrania.focalcast.dialog;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrania.focalcast.R;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.presentation.TaskCallback;
import com.selrania.focalcast.utilities.SlideImageDownloaderManager;

public final class PresentationPopup extends PopupWindow implements View.OnClickListener, TaskCallback {

    private TextView statusText;
    private ProgressBar progressBar;
    private Button actionButton;
    private PresentationLoader presentation;
    private ImageView thumbnail;
    protected Handler handler;

    @Override
    public final void execute() {
        SlideImageDownloaderManager.getInstance().loadSlideImage(thumbnail, 0, presentation);
    }

    @Override
    public final void onComplete() {
        // update the UI changes
        actionButton.setEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onClick(View v) {
        switch(v.getId()) {
            case R.id.popup_cancel: {
                // Cancel posts what 0 and give-presentation posts what 1; the handler decides what
                // each message does.
                handler.sendEmptyMessage(0);
                break;
            }
            case R.id.popup_givepresentation:{
                handler.sendEmptyMessage(1);
            }
        }
    }

}
