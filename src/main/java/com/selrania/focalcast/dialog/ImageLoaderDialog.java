/*
 * Keeps the presentation directory and the activity's presentation store in step, and shows seven
 * slide images of the last presentation in the sorted list when the refresh button is pressed.
 * loadPresentations drops unsupported files, registers new ones and prunes stale records.
 * RefreshClickListener then reads the result and uses nextIndex and the shared counter to pick
 * slides. The context must be a MainActivity.
 */
package com.selrania.focalcast.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.R;
import com.selrania.focalcast.database.PresentationRecord;
import com.selrania.focalcast.database.PresentationStore;
import com.selrania.focalcast.utilities.FileUtils;
import com.selrania.focalcast.utilities.PresentationListSorter;
import com.selrania.focalcast.utilities.SupportedFileChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows slide images of the most recent presentation
 */
public class ImageLoaderDialog extends Dialog {

    private static final String TAG = ImageLoaderDialog.class.getSimpleName();
    Context context;
    List<PresentationRecord> presentations;
    /**
     * Running slide counter shared with RefreshClickListener; it keeps growing across refreshes,
     * so each refresh continues the rotation instead of restarting it.
     */
    int counter = 0;
    View.OnClickListener clickListener = new RefreshClickListener(this);
    ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7;

    /**
     * Returns the counter before incrementing it, reduced modulo numSlides, so successive calls
     * cycle through the slides: with the counter at 1 and 3 slides, four calls give 1, 2, 0, 1.
     * numSlides must be above 0.
     */
    final int nextIndex(int numSlides){
        return counter++ % numSlides;
    }

    private Button refreshButton;

    public ImageLoaderDialog(Context c) {
        super(c);
        context = c;
    }


    /**
     * Gets the presentations from the cache after  first making
     * sure that each presentation in the cache exists and each file in the Focalcast
     * presentation directory is in the cache
     *
     * @return a sorted list of presentations
     */
    final List<PresentationRecord> loadPresentations() {
        File focusDir = new File(FocalCastApplication.getPresDir());
        List<String> newFiles = new ArrayList<String>();
        // Files whose MIME type is unsupported, or whose lookup throws NullPointerException, are
        // deleted from disk; every other file is kept by its full path.
        for(File f : focusDir.listFiles()){
            if(!f.isDirectory()){
                String filePath = f.getName();
                String mimeType = FileUtils.getMimeType(filePath);
                try {
                    if(SupportedFileChecker.isSupportedFileType(mimeType))newFiles.add(f.getPath());
                    else f.delete();
                }
                catch (NullPointerException e){
                    f.delete();
                }
            }
        }
        MainActivity activity = (MainActivity)context;
        PresentationStore store = activity.getPresentationCache();

        List<String> titles = store.getTitles();
        for(String file : newFiles){
            // Store titles are full paths, so only files not yet recorded are inserted.
            if(!titles.contains(file)) store.insert(file, true, false);
        }

        // A record is deleted when its file no longer exists or its type is no longer supported.
        for(PresentationRecord cachedItem : store.getAll()){
            String title = cachedItem.title;
            File test = new File(title);
            if(!test.exists()) store.delete(cachedItem);

            String mime = FileUtils.getMimeType(cachedItem.getTitle());

            if(!SupportedFileChecker.isSupportedFileType(mime)){
                store.delete(cachedItem);
            }
        }

        // Read again after the inserts and deletions so that the sorted result reflects them.
        List<PresentationRecord> storeItems = store.getAll();
        StringBuilder buildSize = new StringBuilder("Preslist size");
        buildSize.append(storeItems.size());
        return PresentationListSorter.sortPresentations(storeItems);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_alternate_image_loader);

        imageView1 = (ImageView)findViewById(R.id.imageView);
        imageView2 = (ImageView)findViewById(R.id.imageView2);
        imageView3 = (ImageView)findViewById(R.id.imageView3);
        imageView4 = (ImageView)findViewById(R.id.imageView4);
        imageView5 = (ImageView)findViewById(R.id.imageView5);
        imageView6 = (ImageView)findViewById(R.id.imageView6);
        imageView7 = (ImageView)findViewById(R.id.imageView7);

        refreshButton = (Button)findViewById(R.id.button);
        refreshButton.setOnClickListener(clickListener);
        super.onCreate(savedInstanceState);
    }


}
