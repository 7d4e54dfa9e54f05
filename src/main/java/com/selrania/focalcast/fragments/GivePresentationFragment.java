/*
 * Screen that shows the current presentation's slides in a swipeable pager, with a slide selector
 * gallery and drawing tools. Because the instance is retained, onCreate runs once: it reads the
 * current presentation from PresentationManager and builds the gallery and the drawing manager.
 * onCreateView runs for each new activity: it re-points those objects, adds the gallery only if
 * the child manager lacks it, and wires the pager, tabs and menu. Helper classes in the package
 * hold a reference to this fragment and use its package fields directly, and onDestroyView strips
 * the page view trees.
 */
package com.selrania.focalcast.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;

import com.crashlytics.android.Crashlytics;
import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.PageViewManager;
import com.selrania.focalcast.R;
import com.selrania.focalcast.ReclickableTabHost;
import com.selrania.focalcast.chalkboard.ChalkboardLayout;
import com.selrania.focalcast.gallery.SlideSelectorFragment;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.presentation.PresentationManager;
import com.selrania.focalcast.widget.SwipeToggleViewPager;

public final class GivePresentationFragment extends BaseFragment {

    static String TAG = "GivePresentationFragment";
    public static int sCount = 0;
    public TabHost tabHost;
    public SwipeToggleViewPager viewPager;
    public PageViewManager drawingOptions;
    public Resources resources;

    SlideSelectorFragment gallery;
    PresentationLoader currentPresentation;
    Menu menu;
    View rootView;
    int numSlides;
    /**
     * Created once with the fragment and kept across views, since the instance is retained; each
     * new pager gets this same adapter.
     */
    PagerAdapter pagerAdapter = new PresentationPagerAdapter(this);
    private FragmentManager childFragmentManager;
    private boolean hasPendingRefresh = false;
    private boolean isExporting = false;

    public GivePresentationFragment() {
    }

    /**
     * Reads the current presentation into currentPresentation and numSlides, and records the count
     * for crash reports and analytics. Returns false when there is no current presentation or when
     * a null along the way throws.
     */
    final boolean loadPresentation() {
        boolean loaded = true;
        PresentationManager presentationManager = getPresentation();
        currentPresentation = PresentationManager.getCurrent();
        try {
            if (currentPresentation != null) {
                numSlides = currentPresentation.item.numSlides;

                Crashlytics.setInt("NumSlides", numSlides);

                FocalCastApplication.sendEvent("Presentation",
                        "Presentation opened",
                        "Number of slides",
                        (long) numSlides);
            } else {
                loaded = false;
            }
        } catch (NullPointerException ignored) {
            Crashlytics.logException(ignored);
            loaded = false;
        }

        return loaded;
    }

    /**
     * Inflates the tab layout with no parent, so the root's XML layout params are not applied
     * until the tab host adds it; drawable is a resource id.
     */
    final View createTabView(int drawable) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.new_tab_layout, null);
        ImageView tabImage = (ImageView) view.findViewById(R.id.tab_image);
        tabImage.setImageDrawable(getResources().getDrawable(drawable));
        return view;
    }

    /**
     * Finds the page whose tag equals the current item index (a boxed Integer) and returns its
     * touch image view, or null when that page or view is absent.
     */
    public final ImageView getCurrentImageView() {
        ImageView iv = null;
        try {
            View v = viewPager.findViewWithTag(viewPager.getCurrentItem());
            iv = (ImageView) v.findViewById(R.id.pres_image_view_touch);
        } catch (NullPointerException ignored) {

        }
        return iv;
    }

    /**
     * Walks the tree depth-first. It clears each background's drawable callback so the drawable no
     * longer refers to its view, and empties each ViewGroup after recursing into its children. A
     * ChalkboardLayout is neither descended into nor emptied, so its drawing stays intact. A null
     * view throws, which callers catch.
     */
    protected final void recycleViews(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {

            if (view instanceof ChalkboardLayout) {
                ChalkboardLayout chart = (ChalkboardLayout) view;
                new StringBuilder("view instanceof ChalkboardLayout : number of paths = ").append(chart.board.getPathArray().size());
            } else {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    recycleViews(((ViewGroup) view).getChildAt(i));
                }

                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    @Override
    public final void releaseResources() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        resources = getResources();

        try {
            // A failure while attaching the adapter is printed and does not stop the rest of
            // onCreate.
            if (loadPresentation()) {
                try {
                    viewPager.setAdapter(pagerAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            FocalCastApplication.sendScreenView("Present");

            gallery = new SlideSelectorFragment();
            // Retained too, so after a turn the child manager restores this same gallery, with
            // its slideSource, rather than a new one that nothing drives.
            gallery.setRetainInstance(true);

            gallery.slideSource = new ThumbnailSlideListener(this);

            childFragmentManager = getChildFragmentManager();

            Crashlytics.setString("Screen", "GivePresentationFragment");

            // Retained across configuration changes, so onCreate and the fields it sets run once
            // per instance, while onCreateView repeats.
            setRetainInstance(true);

            drawingOptions = new PageViewManager(getActivity());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.presentation_actionbar, menu);

        MenuItem connect = menu.findItem(R.id.main_actionbar_connect);

        // DisplayManager exists only from API 17, so on older devices this code never hides the
        // connect item.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            new StringBuilder("onCreateOptionsMenut -- SDK Version = ").append(Build.VERSION.SDK_INT);
            DisplayManager displayManager = (DisplayManager) getActivity().getSystemService(Context.DISPLAY_SERVICE);

            Display[] displays = displayManager.getDisplays();

            // With a second display attached the connect action is not needed
            if (displays.length > 1) {

                connect.setVisible(false);
            }
        }

        if (FocalCastApplication.isDebug()) {
            menuInflater.inflate(R.menu.debug_menu_give_presentation, menu);
        }

        PresentationManager manager = getPresentation();
        PresentationLoader current = PresentationManager.getCurrent();

        // With no current presentation there is nothing to export, so the export item is disabled.
        if (current == null) {
            MenuItem item = menu.findItem(R.id.main_actionbar_export);
            item.setEnabled(false);
        }

        this.menu = menu;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_give_presentation, container, false);

        if (childFragmentManager == null) {
            childFragmentManager = getChildFragmentManager();
        }
        // A retained screen's drawing manager follows it to the activity that shows it now.
        drawingOptions.context = getActivity();

        FragmentManager fm = childFragmentManager;
        String tag = "slidefragment";
        final SlideSelectorFragment fragment = gallery;

        try {
            // Runs queued transactions first, so findFragmentByTag also sees a gallery whose
            // commit has not executed yet, and a second copy is not added.
            fm.executePendingTransactions();
            Fragment slideSelectorFragment = fm.findFragmentByTag(tag);
            // Added only when no fragment holds the tag, for example on first creation; a gallery
            // restored under this tag is left in place.
            if (slideSelectorFragment == null) {
                new StringBuilder().append(tag).append(" fragment being added");
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.slide_selector_fragment, fragment, tag);
                ft.commit();
            }
        } catch (NullPointerException ignored) {
        } catch (IllegalStateException e) {
            // An IllegalStateException, such as one from committing after state was saved, is
            // logged to Crashlytics instead of crashing.
            Crashlytics.logException(e);
        }

        PresentationManager manager = getPresentation();

        // With no current presentation the overlay stays visible and a click on it navigates home;
        // otherwise the overlay is hidden.
        if (PresentationManager.getCurrent() == null) {
            FrameLayout fl = (FrameLayout) rootView.findViewById(R.id.nopresentationsloaded);
            fl.setOnClickListener(new NavigateHomeClickListener(this));
        } else {
            FrameLayout fl = (FrameLayout) rootView.findViewById(R.id.nopresentationsloaded);
            fl.setVisibility(View.GONE);
        }

        tabHost = (ReclickableTabHost) rootView.findViewById(R.id.action_tabhost);
        viewPager = (SwipeToggleViewPager) rootView.findViewById(R.id.presentationViewPager);
        viewPager.setPageMargin(0);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new PresentationPageChangeListener(this));
        viewPager.setAdapter(pagerAdapter);

        // Tabs are set up in a later message, after this method has returned the view.
        new Handler().post(new SetupTabsRunnable(this));
        setHasOptionsMenu(true);

        // Rebuilds the activity menu so onCreateOptionsMenu runs for this fragment.
        getActivity().invalidateOptionsMenu();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean tipShown = prefs.getBoolean("WirelessConnection_Tip", false);
        new Handler().postDelayed(new ShowWirelessTipRunnable(this), 5000);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Uses the adapter count as the child range. An index past the pager's children gives
        // null, and that exception, like any other from recycling, is swallowed.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            try {
                View v = viewPager.getChildAt(i);
                recycleViews(v);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_actionbar_export:
                // Export goes ahead only through the Yes listener; No goes to
                // DismissDialogButtonListener, and cancelling is allowed.
                new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                        .setMessage("Export Presentation as PDF?")
                        .setNegativeButton("No", new DismissDialogButtonListener(this))
                        .setPositiveButton("Yes", new ExportConfirmClickListener(this))
                        .setCancelable(true)
                        .show();
                FocalCastApplication.sendEvent("Presentation", "Export to PDF",
                        "User selected export to PDF");
                break;

            case R.id.main_actionbar_refresh:
                // Clears the board of the current drawing page; the empty array fills the varargs
                // parameter.
                drawingOptions.getCurrentView().board.clear(new Boolean[0]);
                FocalCastApplication.sendEvent("Drawing Options", "Clear button", "User clicked clear button");
                break;
        }

        // Returning false lets the selection continue to other handlers.
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);

        // Rotation is unlocked only when the fragment becomes visible; hiding it leaves the
        // orientation as it is.
        if (isUserVisible) {

            Activity activity = getActivity();

            // The hint can arrive while no activity is attached, hence the null check.
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }
        }
    }
}
