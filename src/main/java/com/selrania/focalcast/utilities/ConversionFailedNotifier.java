package com.selrania.focalcast.utilities;

import com.selrania.focalcast.R;

/**
 * The code that will notify the user that the presentation conversion failed.
 */
final class ConversionFailedNotifier implements Runnable {

    /**
     * The {@link ConversionTask}.
     */
    final ConversionTask task;

    /**
     * Sets up the {@link ConversionTask}.
     *
     * @param task The {@link ConversionTask}.
     */
    ConversionFailedNotifier(ConversionTask task) {
        this.task = task;
    }

    /**
     * Displays a message
     */
    @Override
    public final void run() {
        // The notice shows a fixed message in the warning color.
        com.nispok.snackbar.Snackbar snackbar = com.nispok.snackbar.Snackbar.with(task.downloader.context);
        snackbar.color(task.downloader.context.getResources().getColor(R.color.warning_color));
        snackbar.duration(com.nispok.snackbar.Snackbar.SnackbarDuration.LENGTH_LONG);
        snackbar.text("Presentation Conversion Failed");
        com.nispok.snackbar.SnackbarManager.show(snackbar);
    }
}
