package com.selrania.focalcast.utilities;

import android.content.Context;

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
        com.e.a.n snackbar = com.e.a.n.a((Context) downloader.context);
        snackbar.a = com.e.a.a.a_2.MULTI_LINE;
        snackbar.d = downloader.context.getResources().getColor(R.color.warning_color);
        snackbar.l_2 = true;
        snackbar.f = "OK";
        snackbar.n = false;
        snackbar.b = com.e.a.x.LENGTH_INDEFINITE;
        snackbar.c = "Presentation Conversion Failed : No network detected";
        com.e.a.aa.a(snackbar);
    }
}
