/*
 * Shown on the main thread when a conversion cannot start for lack of a network, this builds a
 * multi-line snackbar in the warning color and displays it through SnackbarManager with an OK
 * action.
 */
package com.selrania.focalcast.utilities;

import com.selrania.focalcast.R;

final class ConversionFailedSnackbar implements Runnable
{
    final SlideImageDownloader downloader;

    ConversionFailedSnackbar(SlideImageDownloader downloader)
    {
        this.downloader = downloader;
    }

    @Override
    public final void run()
    {
        //Tells the user that the conversion needs a network connection
        com.nispok.snackbar.Snackbar snackbar = com.nispok.snackbar.Snackbar.with(downloader.context);
        snackbar.type(com.nispok.snackbar.enums.SnackbarType.MULTI_LINE);
        snackbar.color(downloader.context.getResources().getColor(R.color.warning_color));
        snackbar.dismissOnActionClicked(true);
        snackbar.actionLabel("OK");
        // With swipe disabled and no timeout, the snackbar stays on screen until the user taps OK,
        // which dismisses it because dismissOnActionClicked is true.
        snackbar.swipeToDismiss(false);
        snackbar.duration(com.nispok.snackbar.Snackbar.SnackbarDuration.LENGTH_INDEFINITE);
        snackbar.text("Presentation Conversion Failed : No network detected");
        com.nispok.snackbar.SnackbarManager.show(snackbar);
    }
}
