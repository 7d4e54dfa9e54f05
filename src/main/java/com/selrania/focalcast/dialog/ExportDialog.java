/*
 * Shows a title-less dialog with a determinate progress bar that starts at 0. The bar is public so
 * export code can advance it, and touches outside the dialog do not cancel it.
 */
package com.selrania.focalcast.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

import com.selrania.focalcast.R;

import junit.framework.Assert;

/**
 * Shows the progress of an export
 */
public final class ExportDialog extends Dialog {

    /**
     * Stays null until onCreate runs, so callers must show the dialog before using the bar.
     */
    public ProgressBar progressBar;

    public ExportDialog(Context c) {
        super(c);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_export);
        setTitle("");
        progressBar = ((ProgressBar)findViewById(R.id.progressBar));
        progressBar.setIndeterminate(false);
        progressBar.setProgress(0);
        Assert.assertNotNull(progressBar);
        setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
    }
}
