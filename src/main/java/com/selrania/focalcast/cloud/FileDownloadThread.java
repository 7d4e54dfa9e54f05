package com.selrania.focalcast.cloud;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.crashlytics.android.Crashlytics;
import com.dropbox.chooser.android.DbxChooser;
import com.selrania.focalcast.FocalCastApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class FileDownloadThread extends Thread {
	
	/**
	 * Created with the thread that builds this object, so that thread must have a Looper, usually
	 * the main thread.
	 */
	private Handler handler = new Handler();
	
	private String downloadUrl;
	private String fileName;
	DownloadProgressDialog progressDialog;
	Context context;	
	/** Set when the download failed; its partly written file is then removed. */
	boolean failed;
	
	public FileDownloadThread(Context context, DbxChooser.Result file, DownloadProgressDialog dialog) {
		super();
		this.downloadUrl = file.getLink().toString();
		this.fileName = file.getName();
		this.progressDialog = dialog;
		this.context = context;
	}
	
	/**
	 * The trailing separator stops a sibling like "pres2" from passing as inside "pres".
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
	
	/**
	 * Adds -1, -2 and so on before the extension until the name is free; a name without a dot gets
	 * them at its end.
	 */
	private static File uniqueFile(File file) {
		try {
			String fileName = file.getName();
			int dotIndex = fileName.lastIndexOf(".");
			int i = 1;
			// without an extension the number goes at the end
			if (dotIndex == -1) {
				dotIndex = fileName.length();
			}
			while (file.exists()) {
				// "deck.pdf" becomes "deck-1.pdf", then "deck-2.pdf".
				String renamed = fileName.substring(0, dotIndex) + "-" + i + fileName.substring(dotIndex, fileName.length());
				file = new File(file.getParent(), renamed);
				String currentPath = file.getPath();
				new StringBuilder("renaming file to ").append(currentPath);
				i++;
			}
			FocalCastApplication.sendEvent("File Interaction", "Duplicate File Added", "A duplicate file was added ", Long.valueOf(i));
		} catch (Exception e) {
			Crashlytics.log("Exception at appending duplicate file : "+e.getMessage());
		}
		return file;
		
	}
	
	@Override
	public final void run() {
		progressDialog.setProgress(0);
		
		Environment.getExternalStorageDirectory();
		
		File fileDir = new File(FocalCastApplication.getPresDir());
		// Create folder if needed.
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		File file = null;
		InputStream input = null;
		OutputStream output = null;
		try {
			URL url = new URL(downloadUrl);
			file = new File(fileDir, fileName);
			// Rejects names such as "../x" that would resolve to a path outside the folder.
			if (!isInsideDir(fileDir, file)) {
				throw new IOException("Invalid file name: " + fileName);
			}
			// Only grab unique file name if by default the filename is already in use.
			if (file.exists()) {
				file = uniqueFile(file);
			}
			URLConnection connection = url.openConnection();
			connection.connect();
			/* Used to show the percentage. */
			int length = connection.getContentLength();

			// download the file
			input = new BufferedInputStream(url.openStream(), 8192);
			output = new FileOutputStream(file);

			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				total += count;
				// publishing the progress....
				progressDialog.setProgress((int) (total * 100 / length));
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();

		} catch (IOException e) {
			new StringBuilder("Error: ").append(e);
			failed = true;
			try {
				if (output != null) output.close();
				if (input != null) input.close();
			} catch (IOException closeError) {
				new StringBuilder("Error: ").append(closeError);
			}
			if (output != null) file.delete();
		}
		// Always posted, even after an error, so the dialog is dismissed either way; after an
		// error it tells the user.
		handler.post(new DownloadFinishedThread(this));
	}
}
