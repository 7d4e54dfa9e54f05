package com.selrania.focalcast.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.R;
import com.selrania.focalcast.database.PresentationRecord;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.utilities.FinishListener;

import java.text.DateFormat;
import java.util.List;

/**
 * Details of one saved presentation: its first slide, its slide count and the date its file was
 * modified. Give (the button, or swiping the slide to the give side) presents it; back (the
 * toolbar's up button, or swiping to the back side) returns to the list; the toolbar menu deletes
 * it.
 */
public final class PresentationDetailsFragment extends Fragment {
    String tag = PresentationDetailsFragment.class.getSimpleName();

    /** The presentation shown, with the list it came from and its place in it. */
    public PresentationLoader presentation;
    public List<PresentationRecord> presentationList;
    public int presentationPosition;
    /** Told once the presentation is removed: the saved list is shown again. */
    FinishListener removeCallback = new UiCallbackAdapter(this);

    Toolbar fragmentToolbar;
    View rootView;
    View presentationViewLayout;
    ImageView mPhotoView;
    View presentationLoadingView;
    TextView slideNumberTextView;
    TextView dateTextView;
    View giveButton;
    /**
     * Stays 0 until assigned, and updateLayout then leaves the button where the layout put it.
     */
    int giveButtonHeight;
    /** How far the slide drops per ten pixels of swipe. */
    float translationFactor;
    private View detailsView;

    /** Returns to the list the details were opened from. */
    static void goBack(PresentationDetailsFragment fragment) {
        // Pops the entry PresentationClickListener added, which restores the list in
        // content_frame.
        fragment.getFragmentManager().popBackStack();
    }

    /** Makes this presentation the current one and switches to the present screen. */
    static void givePresentation(PresentationDetailsFragment fragment) {
        // The host must be MainActivity; the selection is made before the reset so the present
        // screen starts from this presentation.
        MainActivity activity = (MainActivity) fragment.getActivity();
        activity.presentationManager.select(fragment.presentation);
        activity.resetPresentation();
    }

    final String getModifiedDate() {
        // Medium date with short time, in the device's default locale and time zone.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(presentation.getFileDate());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        rootView = inflater.inflate(R.layout.fragment_presentation_details, container, false);
        fragmentToolbar = (Toolbar) rootView.findViewById(R.id.details_toolbar);
        // The title shows only until initDetails clears it, once the slide itself is visible.
        fragmentToolbar.setTitle(presentation.item.getTitle());
        fragmentToolbar.setNavigationIcon(R.drawable.ic_up);
        fragmentToolbar.setNavigationOnClickListener(new DetailsCloseClickListener(this));
        fragmentToolbar.inflateMenu(R.menu.presentation_details_menu);
        fragmentToolbar.setOnMenuItemClickListener(new DeleteFileMenuListener(this));

        presentationViewLayout = rootView.findViewById(R.id.details_presentation_layout);
        mPhotoView = (ImageView) rootView.findViewById(R.id.details_photo);
        presentationLoadingView = rootView.findViewById(R.id.details_loading);
        detailsView = rootView.findViewById(R.id.details_info);
        slideNumberTextView = (TextView) rootView.findViewById(R.id.details_slide_count);
        dateTextView = (TextView) rootView.findViewById(R.id.details_date);
        giveButton = rootView.findViewById(R.id.details_give_button);
        giveButton.setOnClickListener(new GiveClickListener(this));
        // Fires after each layout, when the button's height is known; before the first one the
        // height reads 0.
        giveButton.getViewTreeObserver().addOnGlobalLayoutListener(new DetailsLayoutListener(this));
        // Tapping the give side of the swipe layout does the same as the give button.
        rootView.findViewById(R.id.give_view).setOnClickListener(new GiveClickListener(this));
        rootView.findViewById(R.id.back_view).setOnClickListener(new DetailsBackClickListener(this));
        // Pixels per density-independent pixel, 1 on mdpi and 3 on xxhdpi, so the drop looks the
        // same on each screen.
        translationFactor = getResources().getDisplayMetrics().density;
        ((SwipeLayout) rootView.findViewById(R.id.details_swipe)).addSwipeListener(new DetailsSwipeListener(this));

        // The first slide: once shown, ShowPhotoRunnable notifies the listeners under key 0 and
        // fills in the details; one that has to wait for its slides comes through the downloader.
        ImageLoadListener loadListener = new ImageLoadListener(this);
        // Registered before the display starts, so no notice for this slide can arrive before the
        // listener is there.
        presentation.addListener(new PresentationLoadListener(loadListener), 0);
        // The same key form DeferredImage and the export use to find the slide in the disk cache.
        ImageLoader.getInstance().displayImage("local://" + presentation.buildTag(0), mPhotoView, loadListener);
        return rootView;
    }

    /** Keeps the give button across the edge between the slide and the details. */
    final void updateLayout() {
        // Moves it up by half its height so its middle sits on the edge; a 112 px button rises 56
        // px.
        giveButton.setTranslationY(-giveButtonHeight / 2f);
    }

    final void initPhotoView() {
        presentationLoadingView.setVisibility(View.GONE);
        mPhotoView.setVisibility(View.VISIBLE);
    }

    /** The slide shows the presentation now, so the toolbar drops the name. */
    final void initDetails() {
        detailsView.setVisibility(View.VISIBLE);
        // Posted to the toolbar, so the title is cleared from the main loop after the current call
        // returns.
        fragmentToolbar.post(new ClearTitleRunnable(this));
    }

    /** Fades the details in; their texts are set as the fade starts. */
    final void startAnimations() {
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        // 300 ms, from fully clear to fully opaque.
        fadeIn.setDuration(300);
        fadeIn.setAnimationListener(new DetailsAnimationListener(this));
        detailsView.startAnimation(fadeIn);
    }
}
