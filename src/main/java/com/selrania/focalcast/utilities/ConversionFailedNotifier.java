package com.selrania.focalcast.utilities;

import android.content.Context;

import com.selrania.focalcast.R;

/**
 * The code that will notify the user that the presentation conversion failed.
 */
final class ConversionFailedNotifier implements Runnable {

    /**
     * The {@link ConversionTask}.
     */
    final ConversionTask payload;

    /**
     * Sets up the {@link ConversionTask}.
     *
     * @param payload The {@link ConversionTask}.
     */
    ConversionFailedNotifier(ConversionTask payload) {
        this.payload = payload;
    }

    /**
     * Displays a message
     */
    @Override
    public final void run() {
        // The context must be castable to Context. The notice shows a fixed message in the warning
        // color.
        com.nispok.snackbar.Snackbar temp = com.nispok.snackbar.Snackbar.with((Context) payload.downloader.context);
        temp.color(payload.downloader.context.getResources().getColor(R.color.warning_color));
        temp.duration(com.nispok.snackbar.Snackbar.SnackbarDuration.LENGTH_LONG);
        temp.text("Presentation Conversion Failed");
        com.nispok.snackbar.SnackbarManager.show(temp);
    }
}
