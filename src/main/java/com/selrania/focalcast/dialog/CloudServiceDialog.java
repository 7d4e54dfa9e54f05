/*
 * Fills a title-less list with four rows built from parallel arrays of string and drawable ids.
 * Each row's title and icon are bound through a typeface-aware SimpleAdapter, and taps go to
 * CloudServiceClickListener, which reports the choice to the public listener field.
 */
package com.selrania.focalcast.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.selrania.focalcast.R;
import com.selrania.focalcast.utilities.TypefaceSimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dialog that asks a user to choose a cloud service provider
 */
public final class CloudServiceDialog extends Dialog {

    /**
     * Set by the caller before the user taps a row; if it is null, a tap just closes the dialog.
     */
    public ServiceChooserListener listener;
    private SimpleAdapter adapter;
    private ArrayList<HashMap<String, Object>> serviceItems;

    // Populates the list in order by the following indicies:
    // local, google drive, dropbox, and purchase
    private final int[] titleIds = {R.string.local_file, R.string.googledrive, R.string.dropbox, R.string.purchase_credits_string};
    /**
     * Must stay index-aligned with titleIds and be at least as long, since the loop indexes both
     * arrays up to the length of titleIds.
     */
    private final int[] iconIds = {R.drawable.ic_phone_android, R.drawable.ic_googledrive_icn, R.drawable.ic_dropbox_icn, R.drawable.ic_credit_icon};

    private final String titleKey = "title";
    private final String imageKey = "image";

    private final String[] itemKeys = {titleKey, imageKey};

    /**
     * Paired by position with itemKeys, so the title string goes to textView and the icon id goes
     * to imageView.
     */
    int[] viewIds = {R.id.textView, R.id.imageView};

    public CloudServiceDialog(Context context) {
        super(context);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cloud_download);

        setTitle("");

        ListView list = (ListView)findViewById(R.id.listView);
        serviceItems = new ArrayList<HashMap<String, Object>>();

        for (int i = 0; i < titleIds.length; i++) {
            HashMap<String, Object> serviceItem;
            serviceItem = new HashMap<String, Object>();
            serviceItem.put(titleKey, getContext().getString(titleIds[i]));
            serviceItem.put(imageKey, iconIds[i]);
            serviceItems.add(serviceItem);
        }

        adapter = new TypefaceSimpleAdapter(getContext(), serviceItems, R.layout.cloud_service_chooser, itemKeys, viewIds);

        list.setAdapter(adapter);

        list.setOnItemClickListener(new CloudServiceClickListener(this));

        super.onCreate(savedInstanceState);

    }
}
