/*
 * Converts a PDF on local storage into one JPEG per page on a background thread and hands each
 * page to the shared image loader. Once done, it marks the presentation loaded and converted, and
 * asks the downloader to resume its queue and show the slides. doInBackground runs renderPages,
 * and each finished page calls publishProgress, which reaches onProgressUpdate on the UI thread.
 * onPostExecute then reads the pageCount and startTime fields that renderPages set.
 */
package com.selrania.focalcast.utilities;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

final class PdfPageRenderTask extends AsyncTask {
    final SlideImageDownloader downloader;

    int pageCount;
    long startTime;

    PdfPageRenderTask(SlideImageDownloader downloader) {
        super();
        this.downloader = downloader;
    }

    @TargetApi(21)
    private Long renderPages() {
        // The item's title serves as the file path; when no file exists there, nothing is
        // rendered, pageCount stays 0 and the presentation ends with zero slides.
        File pdf = new File(this.downloader.presentation.item.title);
        if (pdf.exists()) {
            // The renderer and then the descriptor close when the pages are done, and the
            // descriptor also when the renderer can't read the file.
            try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(descriptor)) {
                startTime = System.currentTimeMillis();

                pageCount = renderer.getPageCount();
                for (int i = 0; i < pageCount; i++) {
                    PdfRenderer.Page page = renderer.openPage(i);
                    // Every page is 1920 pixels wide, with the height kept to the page's aspect
                    // ratio and truncated: a 612 by 792 page gives 1920 * 792 / 612 = 2484.7, so
                    // 2484 pixels.
                    Bitmap print = Bitmap.createBitmap(1920, (int)(1920*((double)page.getHeight()/(double)page.getWidth())), Bitmap.Config.ARGB_8888);
                    Canvas printCanvas = new Canvas(print);
                    // The white fill comes before rendering so that any area the page leaves
                    // transparent ends up white once compressed to JPEG, which has no alpha.
                    printCanvas.drawColor(Color.WHITE);
                    printCanvas.save();
                    page.render(print, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page.close();
                    String tag = this.downloader.presentation.buildTag(i);
                    if (print != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        print.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        byte[] byteArray = stream.toByteArray();

                        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
                        options.extraForDownloader(new ByteArrayInputStream(byteArray));
                        options.cacheOnDisk(true);
                        options.imageScaleType(ImageScaleType.EXACTLY);

                        DisplayImageOptions imageOptions = options.bitmapConfig(Bitmap.Config.RGB_565).build();
                        ImageLoader.getInstance().loadImage("local://" + tag, imageOptions, null);
                    }
                    // Reports the zero-based page index; onProgressUpdate passes it, together with
                    // pageCount, to the downloader.
                    publishProgress(new Integer[]{i});
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.renderPages();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        this.downloader.presentation.item.numSlides = pageCount;
        this.downloader.presentation.item.presLoaded = true;
        this.downloader.presentation.item.converted = true;
        if (this.downloader.presentation.item.numSlides != pageCount) {
            this.downloader.presentation.item.numSlides = pageCount;
        }
        new StringBuilder("Operation finished in ").append(System.currentTimeMillis() - startTime);
        this.downloader.queue.startPending();
        this.downloader.displaySlides();
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        Integer[] conv = (Integer[]) values;
        super.onProgressUpdate(conv);
        this.downloader.notifyProgress(conv[0], pageCount);
    }
}
