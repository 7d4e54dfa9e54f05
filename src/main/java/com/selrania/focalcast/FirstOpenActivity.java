package com.selrania.focalcast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

import com.selrania.focalcast.database.PresentationRecord;
import com.selrania.focalcast.database.PresentationStore;
import com.selrania.focalcast.presentation.PresentationLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirstOpenActivity extends Activity {
    ProgressBar progressBar;
    PresentationLoader presentationLoader;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Cleared by stopCopying to tell the progress runner that copying has ended.
     */
    boolean copying = true;

    /**
     * Passes the incoming intent data on and marks the launch as the intro presentation, then
     * finishes so Back does not return here.
     */
    static void launchMainActivity(FirstOpenActivity activity, String path) {
        Intent intent = new Intent("activity", activity.getIntent().getData(), activity, MainActivity.class);
        intent.putExtra("intropresentation", true);
        intent.putExtra("path", path);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Always returns false, whatever the flag was before.
     */
    static boolean stopCopying(FirstOpenActivity activity) {
        activity.copying = false;
        return false;
    }

    /**
     * Called by ProgressRunner, off the main thread, when the bar is full: the copy has ended.
     */
    void onFirstOpenComplete() {
        stopCopying(this);
    }

    /**
     * Called by ProgressRunner after onFirstOpenComplete with the tutorial presentation's path:
     * opens it as MainActivity's intro presentation, on the main thread.
     */
    void openIntroPresentation(final String path) {
        runOnUiThread(() -> launchMainActivity(this, path));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_first_open);
        progressBar = (ProgressBar) findViewById(R.id.activity_first_open_progressbar);
        progressBar.setIndeterminate(false);
        progressBar.setProgress(0);
        progressBar.setMax(100);
    }

    @Override
    protected void onStart() {
        super.onStart();

        String presDir = FocalCastApplication.getPresDir();
        String filename = "Welcome.pptx";
        String filePath = presDir + "/" + filename;

        File file = new File(filePath);
        // Copies the bundled welcome deck only once; a copy cut short by an error is removed, so a
        // later start copies it again.
        if(!file.exists()){

            InputStream inputStream = getResources().openRawResource(R.raw.welcome);
            try (inputStream) {
                // The progress runner starts before the copy begins, so the bar animates while the
                // copy blocks the UI thread.
                ProgressRunner progressRunner = new ProgressRunner(this);
                executor.submit(progressRunner);

                try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
                int count;
                byte[] buffer = new byte[1024 * 512];
                // Copies in 512 KB chunks and stops at end of stream.
                while ((count = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, count);
                }

                outputStream.flush();
                }

            } catch (IOException ioe) {
                ioe.printStackTrace();
                file.delete();
            }
        }

        PresentationStore store = new PresentationStore(this);
        store.open();

        // Inserts a record to get a PresentationRecord for the path, then deletes it at once so the
        // welcome deck never stays in the store.
        PresentationRecord welcomePres = store.insert(filePath, true, false);
        store.delete(welcomePres);
        // Closes the database through the public field once the insert and delete are done.
        store.helper.close(); //close db

        try {
            presentationLoader = new PresentationLoader(welcomePres, this);
            ProgressRunner progressRunner = new ProgressRunner(this, 100);
            executor.submit(progressRunner);
            FirstOpenListener listener = new FirstOpenListener(this);
            presentationLoader.addListener(listener, new Integer[0]);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Lets the submitted progress runners finish, then ends the worker thread.
        executor.shutdown();
        super.onDestroy();
    }

}
