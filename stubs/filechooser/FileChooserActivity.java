package filechooser;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

/**
 * Stand-in for the file picker app (outside code the project does not hold) that answers the app's
 * GET_CONTENT request (request 102) with the chosen file's path in the extra "fileExtraPath". It
 * lists, by name, the files of a folder: the setting (system property) focalcast.picker.dir, else
 * the device's Download folder. Tapping one returns its path; Back returns nothing (cancelled).
 */
public final class FileChooserActivity extends ListActivity {
    private File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String dir = System.getProperty("focalcast.picker.dir");
        File folder = dir != null ? new File(dir)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File[] found = folder.listFiles(File::isFile);
        files = found != null ? found : new File[0];
        Arrays.sort(files);
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("fileExtraPath", files[position].getPath()));
        finish();
    }
}
