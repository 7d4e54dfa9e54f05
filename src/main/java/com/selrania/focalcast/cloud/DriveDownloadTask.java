/*
 * Downloads one Google Drive file into the presentations directory on the background thread of a
 * GoogleApiTask, then reports the outcome on the UI thread. The constructor shows a progress
 * dialog at once. DriveProgressListener advances that dialog while the contents open, and the
 * handler gets a message after each failed open. downloadFile returns a message on success and
 * null on any failure. onPostExecute uses that null to choose between an error snackbar and a
 * success path: a snackbar, an analytics event and a refresh of the localStorage fragment.
 */
package com.selrania.focalcast.cloud;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.Snackbar.SnackbarDuration;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.Metadata;
import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.R;
import com.selrania.focalcast.TrackerType;
import com.selrania.focalcast.fragments.BaseFragment;
import com.selrania.focalcast.fragments.LocalStorageFragment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DriveDownloadTask extends GoogleApiTask {
	private String tag = "RetrieveDriveFileContentsAsyncTask.class";
	protected Handler handler;
	private DriveFile.DownloadProgressListener progressListener;
	ProgressDialog progressDialog;
	private final int showSpinnerMessage = 1;
	private final int showProgressBarMessage = 0;
	Context context;

	/**
	 * The dialog is shown here and made non-cancelable, so it stays up until onPostExecute
	 * dismisses it on either outcome.
	 */
	public DriveDownloadTask(Context context) {
		super(context);
		this.handler = new ProgressMessageHandler(this);
		this.context = context;
		progressDialog = new ProgressDialog(context, R.style.AlertDialogTheme); 
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setMessage(this.context.getResources().getText(R.string.downloading_presentation));
		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		this.progressListener  = new DriveProgressListener(this);
	}

	/**
	 * Canonical paths reject a title such as ../x that resolves outside dir. The added trailing
	 * separator stops /a/pres from accepting /a/presX/f.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	private static File uniqueFile(File file) {
		String fileName = file.getName();
		int dotIndex = fileName.lastIndexOf(".");
		int i = 1;
		// without an extension the number goes at the end
		if (dotIndex == -1) {
			dotIndex = fileName.length();
		}
		// Each pass rebuilds the name from the original, so the second attempt is deck-2.pdf, not
		// deck-1-2.pdf.
		while (file.exists()) {
			// "deck.pdf" becomes "deck-1.pdf", and "deck" becomes "deck-1".
			String renamed = fileName.substring(0, dotIndex) + "-" + i + fileName.substring(dotIndex, fileName.length());
			file = new File(file.getParent(), renamed);
			String currentPath = file.getPath();
			new StringBuilder("renaming file to ").append(currentPath);
			i++;
		}
		return file;

	}

	/**
	 * Only params[0] is used. The metadata title becomes the local name: it is checked against the
	 * directory, renamed if the name is taken, and then the contents are copied in 1 KB chunks.
	 * Returns null if no open succeeds or an IOException occurs.
	 */
	private String downloadFile(DriveId... params) {
		int retryCount = 0;
		Environment.getExternalStorageDirectory();
		File fileDir = new File(FocalCastApplication.getPresDir());

		// Create folder if needed.
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		progressDialog.setProgress(0);
		try {
			// These await() calls wait for their results, which is why this must run off the main
			// thread.
			DriveResource.MetadataResult metadataResult = Drive.DriveApi.getFile(apiClient, params[0]).getMetadata(apiClient).await();
			Metadata metadataBuffer = metadataResult.getMetadata();
			String fileName = metadataBuffer.getTitle();		
			
			File file = new File(fileDir, fileName);
			if (!isInsideDir(fileDir, file)) {
				throw new IOException("Invalid file name: " + fileName);
			}
			// Only grab unique file name if by default the filename is already in use.
			if (file.exists()) {
				file = uniqueFile(file);
			}

			DriveId x = params[0];
			x.toString();
			// Opening with progressListener is what moves the dialog's bar while the contents are
			// fetched.
			DriveApi.DriveContentsResult contentsResult = Drive.DriveApi.getFile(apiClient, x).open(apiClient, progressListener).await();
			// Retry opening the contents a limited number of times before giving up.
			do {
				// Up to seven open results are checked, the first open and the next six reopens,
				// before the loop gives up.
				if (contentsResult.getStatus().isSuccess()) {
					InputStream is = new BufferedInputStream(contentsResult.getDriveContents().getInputStream());
					byte data[] = new byte[1024];
					OutputStream output = new FileOutputStream(file);
					int count;
					while ((count = is.read(data)) != -1) {
						output.write(data, 0, count);
					}
					output.flush();
					output.close();
					is.close();
					// Discarding releases the opened contents once both streams are closed.
					contentsResult.getDriveContents().discard(apiClient);
					return "file downloaded successfully";
				}
				// Each failed open sends showSpinnerMessage to the handler before the file is
				// reopened.
				handler.sendEmptyMessage(showSpinnerMessage);
				contentsResult = Drive.DriveApi.getFile(apiClient, x).open(apiClient, progressListener).await();
				retryCount++;
				contentsResult.getStatus().isSuccess();
			} while (retryCount <= 6);
			// Reached when no checked open succeeded; the null makes onPostExecute show the read
			// error.
			return null;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	private void showToast(String message) {
		com.nispok.snackbar.Snackbar toast = com.nispok.snackbar.Snackbar.with(context);
		toast.duration(SnackbarDuration.LENGTH_LONG);
		toast.text(message);
		SnackbarManager.show(toast);
	}

	@Override
	protected final Object runTask(Object[] params) {
		return downloadFile((DriveId) params[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// result is also null when GoogleApiTask could not connect, and that case leads to the
		// same error snackbar.
		String resultStr = (String)result;
		super.onPostExecute(resultStr);
		if (resultStr == null) {
			showToast("Error while reading from the file");
			progressDialog.dismiss();
			return;
		} else {
			progressDialog.dismiss();
			showToast("File contents: File Downloaded Successfully");
			((MainActivity)context).getApplication();
			FocalCastApplication.getTracker(TrackerType.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory(context.getString(R.string.download_category_id)).setAction(context.getString(R.string.google_drive_action)).setLabel(context.getString(R.string.item_downloaded)).build());
			MainActivity.noOp();
			android.support.v4.app.Fragment frag = ((MainActivity)context).getSupportFragmentManager().findFragmentByTag("localStorage");
			if ((frag instanceof BaseFragment)) {
				((LocalStorageFragment)frag).refreshPresentations();
			}
		}
	}
}
