/*
 * Shows the presentations stored on the device in a grid and keeps the PresentationStore in step
 * with the files in the app's presentation folder. loadPresentationList scans that folder, deletes
 * unsupported files, inserts new paths into the store and prunes stale records.
 * removeMissingPresentations then filters the in-memory list before it reaches the grid adapter.
 * refreshPresentations repeats both steps and runs after a Dropbox download starts or a picked
 * file is opened. onCreateView wires the grid, add button, cloud buttons and empty-state view, and
 * onResume schedules DelayedResumeRunnable one second later.
 */
package com.selrania.focalcast.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dropbox.chooser.android.DbxChooser;
import com.google.android.gms.analytics.HitBuilders;
import com.melnykov.fab.FloatingActionButton;
import com.nhaarman.supertooltips.ToolTipView;
import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.PresentationGridAdapter;
import com.selrania.focalcast.R;
import com.selrania.focalcast.TrackerType;
import com.selrania.focalcast.cloud.DownloadProgressDialog;
import com.selrania.focalcast.cloud.FileDownloadThread;
import com.selrania.focalcast.database.PresentationRecord;
import com.selrania.focalcast.database.PresentationStore;
import com.selrania.focalcast.dialog.PresentationPopup;
import com.selrania.focalcast.utilities.FileUtils;
import com.selrania.focalcast.utilities.PresentationListSorter;
import com.selrania.focalcast.utilities.SupportedFileChecker;
import com.selrania.focalcast.widget.AutofitRecyclerView;
import com.selrania.focalcast.widget.animation.AnimationAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class LocalStorageFragment extends BaseFragment{
    private static final File dataDir;

    static {
        dataDir = Environment.getDataDirectory();
    }

    AutofitRecyclerView recyclerView;
    /**
     * Read by FabClickListener, which hides it when tapped.
     */
    FloatingActionButton fabAdd;
    private String param1;
    private String param2;
    private View rootView;
    private PresentationPopup presentationPopup;
    private Menu menu;
    private ToolTipView tooltip;
    /**
     * Created once in onCreateView; later refreshes update it in place through setPresentations.
     */
    PresentationGridAdapter adapter;
    private ImageButton gDriveButton;
    private ImageButton dropboxButton;
    private OnLocalStorageInteractionListener listener;
    /**
     * Sorted result of the last folder scan; removeMissingPresentations trims it in place.
     */
    private List<PresentationRecord> presentations;
    /**
     * Created in onCreateView; onPause cancels any pending refreshRunnable posted to it.
     */
    private Handler handler;
    private Runnable refreshRunnable;
    private AnimationAdapter gridAdapter;

    /**
     * The snackbar names the MIME type that FileUtils derives from the file name, not the name
     * itself, and uses the warning colour for a long duration.
     */
    private void showInvalidFormatMessage(String name) {
        com.nispok.snackbar.Snackbar msg = com.nispok.snackbar.Snackbar.with(this.getActivity());
        msg.color(this.getActivity().getResources().getColor(R.color.warning_color));
        msg.duration(com.nispok.snackbar.Snackbar.SnackbarDuration.LENGTH_LONG);
        msg.text("Invalid file format " + "\"" + FileUtils.getMimeType(name) + "\"");
        com.nispok.snackbar.SnackbarManager.show(msg);
    }

    /**
     * Reconciles the presentation folder with the store and returns the store's records sorted.
     * Three passes run in order. The first collects supported file paths, the second inserts each
     * path the store lacks, and the third deletes records whose file is gone or whose type is
     * unsupported. Unsupported files are deleted from disk, not just skipped, and each one raises
     * a snackbar.
     */
    private List<PresentationRecord> loadPresentationList() {
        List<File> file;
        List<String> preList = new ArrayList();
        File presDir = new File(FocalCastApplication.getPresDir());
        // The folder must exist and be readable, since a null listing from listFiles makes
        // Arrays.asList throw here.
        file = Arrays.asList(presDir.listFiles());
        Iterator files = file.iterator();
        Object o;
        while(true) {
            if(!files.hasNext()) {
                break;
            }

            o = files.next();
            // Subfolders are skipped, so only files directly inside the folder are considered.
            if(((File)o).isDirectory()) {
                continue;
            }

            String currentExtension = FileUtils.getMimeType(((File)o).getName());
            try {
                if(SupportedFileChecker.isSupportedFileType(currentExtension)) {
                    preList.add(((File)o).getPath());
                } else {
                    this.showInvalidFormatMessage(((File)o).getName());
                    ((File)o).delete();
                }

                continue;
            } catch (NullPointerException e) {
                FocalCastApplication.sendEvent("Invalid File Format", currentExtension, "Invalid file format - " + currentExtension);
                this.showInvalidFormatMessage(((File)o).getName());
                ((File)o).delete();
                continue;
            }
        }

        PresentationStore presentationStore = ((MainActivity)this.getActivity()).getPresentationCache();
        // Store titles are compared with the scanned paths, so records are matched by full file
        // path and a file already recorded is not inserted again.
        List<String> presentationTitles = presentationStore.getTitles();
        Iterator titlesIterator = preList.iterator();
        while(true) {
            if(titlesIterator.hasNext()) {
                o = titlesIterator.next();
                if(presentationTitles.contains(o)) {
                    continue;
                }

                presentationStore.insert(((String)o), Boolean.valueOf(true), Boolean.valueOf(false));
                continue;
            }

            break;
        }

        Iterator presentationIterator = presentationStore.getAll().iterator();
        // Each record is checked twice: a missing file deletes it, and an unsupported type, judged
        // from getTitle(), deletes it with a snackbar.
        while(presentationIterator.hasNext()) {
            o = presentationIterator.next();
            File preFile = new File(((PresentationRecord)o).title);
            if(!preFile.exists()) {
                presentationStore.delete(((PresentationRecord)o));
            }

            if(SupportedFileChecker.isSupportedFileType(FileUtils.getMimeType(((PresentationRecord)o).getTitle()))) {
                continue;
            }

            this.showInvalidFormatMessage(((PresentationRecord)o).getTitle());
            presentationStore.delete(((PresentationRecord)o));
        }

        // The store is read again so the returned list reflects this call's inserts and deletes.
        List<PresentationRecord> localPresentations = presentationStore.getAll();
        StringBuilder sizeMessage = new StringBuilder("Preslist size");
        sizeMessage.append(localPresentations.size());

        return PresentationListSorter.sortPresentations(localPresentations);
    }

    /**
     * Removes from the cached list each record whose path no longer exists and returns that same
     * list. Missing records are collected first and removed in a second loop, because removing
     * while iterating would throw ConcurrentModificationException.
     */
    final List<PresentationRecord> removeMissingPresentations() {
        List<PresentationRecord> remList = new ArrayList();
        Iterator presIterator = this.presentations.iterator();
        while(presIterator.hasNext()) {
            PresentationRecord currentPres = (PresentationRecord)presIterator.next();
            File preFile = new File(currentPres.title);
            if(!preFile.exists()) {
                remList.add(currentPres);
            }
        }

        presIterator = remList.iterator();
        while(presIterator.hasNext()) {
            this.presentations.remove(presIterator.next());
        }

        return this.presentations;
    }

    /**
     * Needs onCreateView to have run, because adapter and recyclerView are set there.
     */
    public final void refreshPresentations() {
        this.presentations = this.loadPresentationList();
        this.adapter.setPresentations(this.removeMissingPresentations());
        this.recyclerView.invalidate();
    }

    @Override
    public final void releaseResources() {

    }

    /**
     * Logs a download event, then launches the Dropbox chooser for direct links from this
     * fragment; case 0 in onActivityResult reads the chooser's result.
     */
    public final void connectDropbox() {
        FocalCastApplication.getTracker(TrackerType.APP_TRACKER).send(
                new HitBuilders.EventBuilder().setCategory(this.getString(R.string
                        .download_category_id)).setAction(this.getString(R.string.dropbox_download_action)).setLabel
                        (this.getString(R.string.opendownload_label)).build());

        DbxChooser dBChooserManager = new DbxChooser(this.getString(R.string.DROPBOX_KEY));
        dBChooserManager.forResultType(DbxChooser.ResultType.DIRECT_LINK);
        dBChooserManager.launch(new DbxChooser.SupportFragmentLauncher(dBChooserManager, this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 carries a Dropbox chooser result and 102 a result with a fileExtraPath
        // extra; any other code only refreshes the list.
        switch(requestCode) {
            case 0: {
                if(resultCode != Activity.RESULT_OK) {
                    break;
                }

                DownloadProgressDialog dialog = new DownloadProgressDialog(((MainActivity)this
                        .getActivity()));
                DbxChooser.Result result = new DbxChooser.Result(data);
                StringBuilder message = new StringBuilder("Downloading ");
                message.append(result.getName());
                dialog.setMessage(message.toString());
                // The progress dialog receives its download thread before it is shown, and the
                // list is refreshed right after.
                dialog.downloadThread = new FileDownloadThread(this.getActivity(), result, dialog);
                dialog.show();
                this.refreshPresentations();
                break;
            }
            case 102: {
                if(resultCode != Activity.RESULT_OK) {
                    break;
                }

                String filePath = data.getStringExtra("fileExtraPath");
                if(filePath != null) {
                    // The path becomes a file URI for MainActivity to open, then the grid is
                    // refreshed.
                    Uri fileUri = Uri.fromFile(new File(filePath));
                    ((MainActivity)this.getActivity()).openExternalPresentation(fileUri);
                    this.refreshPresentations();
                }

                break;
            }
            default:
                try {
                    // A NullPointerException, for example when the adapter is not built yet, is
                    // ignored so the result still reaches the superclass.
                    this.refreshPresentations();
                } catch (NullPointerException e) {
                }

                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // param1 and param2 come from the fragment arguments when present and stay null otherwise.
        if(this.getArguments() != null) {
            this.param1 = this.getArguments().getString("param1");
            this.param2 = this.getArguments().getString("param2");
        }

        FocalCastApplication.sendScreenView("Local Storage");
        // Registers for the options menu and asks the activity to rebuild it, so
        // local_storage_menu gets inflated.
        this.setHasOptionsMenu(true);
        this.getActivity().invalidateOptionsMenu();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.local_storage_menu, menu);
        this.menu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_local_storage, container, false);
        this.recyclerView = (AutofitRecyclerView) this.rootView.findViewById(R.id
                .localstorage_gridView);
        this.recyclerView.setHasFixedSize(true);
        this.fabAdd = (FloatingActionButton) this.rootView.findViewById(R.id.fab_add);
        this.fabAdd.setOnClickListener(new FabClickListener(this));
        AutofitRecyclerView gridView = this.recyclerView;
        // The list is loaded and filtered before the adapter is created, so the empty check below
        // sees the real count.
        this.presentations = this.loadPresentationList();
        this.adapter = new PresentationGridAdapter(this.getActivity(), this.removeMissingPresentations
                ());
        RelativeLayout filesNotFound;
        // An empty list shows the empty-state view, otherwise it is hidden.
        if(this.adapter.getItemCount() == 0) {
            filesNotFound = (RelativeLayout) this.rootView.findViewById(R.id.no_presentations_found);
            filesNotFound.setVisibility(View.VISIBLE);
            filesNotFound.setOnClickListener(new EmptyListClickListener(this));
        } else {
            ((RelativeLayout) this.rootView.findViewById(R.id.no_presentations_found)).setVisibility(View.INVISIBLE);
        }

        this.adapter.onItemClickListener = new PresentationClickListener(this);
        this.adapter.onItemLongClickListener = new PresentationLongClickListener(this);
        // The grid shows the adapter through an AnimationAdapter with a decelerating interpolator,
        // while click listeners stay on the inner adapter.
        this.gridAdapter = new AnimationAdapter(this.adapter);
        this.gridAdapter.interpolator = new DecelerateInterpolator();
        gridView.setAdapter(this.gridAdapter);
        this.gDriveButton = (ImageButton) this.rootView.findViewById(R.id.local_gdrive_btn);
        this.dropboxButton = (ImageButton) this.rootView.findViewById(R.id.local_dropbox_btn);
        this.gDriveButton.setOnClickListener(new GoogleDriveButtonListener(this));
        this.dropboxButton.setOnClickListener(new DropboxButtonListener(this));
        this.handler = new Handler();
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Closes any open presentation popup along with the view.
        if(this.presentationPopup != null) {
            this.presentationPopup.dismiss();
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Drops the interaction listener so the fragment no longer refers to it after detaching.
        this.listener = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // No item is handled here; every selection goes to the superclass.
        switch(menuItem.getItemId()) {
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cancels a pending refresh and removes any visible tooltip while paused.
        this.handler.removeCallbacks(this.refreshRunnable);
        if(this.tooltip != null) {
            this.tooltip.remove();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.getActivity().invalidateOptionsMenu();
        // The resume work is posted 1000 ms later on a new Handler, not the handler field, so the
        // removeCallbacks in onPause does not cancel it.
        new Handler().postDelayed(new DelayedResumeRunnable(this), 1000);
    }
}
