/*
 * Builds a PDF of randomly drawn lines in the background and saves it under a random name in the
 * directory from FocalCastApplication.getPresDir(). onPreExecute shows a progress dialog on the
 * owner's context, and doInBackground draws slideCount pages. onPostExecute then dismisses the
 * progress dialog and, if an IOException occurred while saving, shows its message in a toast. That
 * error is handed from the worker thread to the UI thread through the saveError field.
 */
package com.selrania.focalcast.pdf;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.selrania.focalcast.FocalCastApplication;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import org.libharu.PdfDocument;
import org.libharu.PdfPage;

public final class PdfGenerationTask extends AsyncTask
{
  ProgressDialog progressDialog;
  final SlideShowDialog owner;
  IOException saveError;

  public PdfGenerationTask(SlideShowDialog paramSlideShowDialog)
  {
    this.owner = paramSlideShowDialog;
  }

  private Void generatePdf()
  {
    PdfDocument localPdfDocument = PdfDocument.createPdf();
    // If the document can't be created, nothing is saved and saveError stays null, so the task
    // ends without any message.
    if (localPdfDocument != null)
    {
      localPdfDocument.setCompressionMode(15);
      // slideCount is read here on the worker thread, so it must be set before execute; a count of
      // 0 saves a PDF with no pages.
      for (int i = 0; i < this.owner.slideCount; i++)
      {
        PdfPage localPdfPage = localPdfDocument.addPage();
        localPdfPage.setWidth(960.0F);
        localPdfPage.setHeight(540.0F);
        Random localRandom = new Random();
        // Each page gets 100 strokes, each with a random color, a width from 0 to 4, and endpoints
        // anywhere on the 960 by 540 page.
        for (int j = 0; j < 100; j++)
        {
          SlideShowDialog.randomizeStrokeColor(localPdfPage);
          localPdfPage.setLineWidth(localRandom.nextInt(5));
          localPdfPage.moveTo(localRandom.nextFloat() * localPdfPage.getWidth(), localRandom.nextFloat() * localPdfPage.getHeight());
          // The endpoint, like the start, scales x by the width and y by the height, so it stays
          // on the page.
          localPdfPage.lineTo(localRandom.nextFloat() * localPdfPage.getWidth(), localRandom.nextFloat() * localPdfPage.getHeight());
          localPdfPage.stroke();
        }
      }
      File localFile = new File(FocalCastApplication.getPresDir() + "/" + SlideShowDialog.generateRandomName() + ".pdf");
      try
      {
        new StringBuilder("PDF generated @ ").append(localFile.getAbsolutePath());
        // Creating the file first makes the save write into an existing empty file; an IOException
        // from it skips the save, and the user is told.
        localFile.createNewFile();
        localPdfDocument.saveToFile(localFile.getAbsolutePath());
        localFile.getAbsolutePath();
        localPdfDocument.close();
        return null;
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
        localPdfDocument.close();
        this.saveError = localIOException;
        return null;
      }
    }
    return null;
  }

  protected final Object doInBackground(Object[] paramArrayOfVoid)
  {
    return generatePdf();
  }

  protected final void onPostExecute(Object paramObject)
  {
    Void localVoid = (Void)paramObject;
    this.progressDialog.dismiss();
    if (this.saveError != null)
      Toast.makeText(this.owner.context, "PDF not saved: " + this.saveError.getMessage(), Toast.LENGTH_LONG).show();
    super.onPostExecute(localVoid);
  }

  protected final void onPreExecute()
  {
    this.progressDialog = new ProgressDialog(this.owner.context);
    this.progressDialog.setIndeterminate(false);
    this.progressDialog.setProgress(0);
    this.progressDialog.show();
    super.onPreExecute();
  }

  protected final void onProgressUpdate(Object[] paramArrayOfProgress)
  {
    Integer[] arrayOfInteger = (Integer[])paramArrayOfProgress;
    // Converts done/total into a percentage, e.g. [3, 12] gives 3/12*100 = 25; the float cast
    // keeps the division from truncating to 0.
    this.progressDialog.setProgress((int)((float)arrayOfInteger[0].intValue() / arrayOfInteger[1].intValue() * 100.0F));
    super.onProgressUpdate(arrayOfInteger);
  }
}
