package com.selrania.focalcast.presentation;

import android.annotation.TargetApi;
import android.app.Presentation;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.fragments.GivePresentationFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A {@link Presentation} shown on a secondary {@link Display} that mirrors the current slide and its drawing overlay.
 * 
 * A background poller watches the slide shown in the app and loads the matching image, fading between slides.
 *
 */
@TargetApi(17)
public final class PresentationWindow extends Presentation {



	private Context context;

	/**
	 * -1 means no slide shown yet, so the poller loads on its first pass.
	 */
	int currentPosition = -1;
	private Display display;

	ImageView currentImage;

	ImageView nextImage;

	private int screenHeight = 0;
	private int screenWidth = 0;

	PresentationView overlay;

	private PresentationContents contents = null;
	
	/**
	 * Fade length in milliseconds; replaced from the "transition_length" preference in onCreate.
	 */
	int transitionLength = 250;

    private String tag = "PresentationCast";

    private FrameLayout.LayoutParams overlayParams;
	FrameLayout container;

    /**
     * returns the fragment of the {@link MainActivity} that shows the presentation.
     * @return GivePresentationFragment
     */
    final GivePresentationFragment getFragment(){
        // Needs the context to be MainActivity; any other context throws a ClassCastException.
        return (GivePresentationFragment) ((MainActivity) context).presentationFragment;
    }


    /**
	 * 
	 * call this constructor from within PresentationController if you do not have pre-fetched {@link PresentationContents} to display on the new presentation.
	 * If you have pre-fetched resources, then please use instead {@link #PresentationWindow(Context, Display, PresentationContents)}
	 * 
	 * @param context : most likely the {@link MainActivity} from which this is being called.
	 * 
	 * @param display : the 17+ display that this window should be shown on. passed in from {@link PresentationController}
	 */
	public PresentationWindow(Context context, Display display) {
		super(context, display);
		this.context = context;
		this.display = display;
		displayId = display.getDisplayId();
	}
	
	/**
	 * 
	 * call this constructor from within PresentationController if you have prefetched resources and need to display them upon the creation of this new {@link PresentationWindow} instance.
	 * 
	 * @param context
	 * @param display
	 * @param contents
	 */
	public PresentationWindow(Context context, Display display, PresentationContents contents) {
		super(context, display);
		this.context = context;
		this.display = display;
		displayId = display.getDisplayId();
		this.contents = contents;
	}
	
	int displayId;

	/**
	 * Insets the overlay by half the empty space on each side so it covers just the scaled image.
	 */
	public final FrameLayout.LayoutParams computeOverlayParams() {
		Matrix m = currentImage.getImageMatrix();
		Drawable d = currentImage.getDrawable();
		float[] values = new float[9];
		m.getValues(values);
		float[] actualDimensions = new float[2];
		// Example: scale 0.5 on a 1920-wide image gives 960; in a 1280-wide view that leaves a
		// margin of 160 on each side.
		actualDimensions[0] =  values[Matrix.MSCALE_X] * d.getIntrinsicWidth();
		actualDimensions[1] = values[Matrix.MSCALE_Y] * d.getIntrinsicHeight();
		int widthOffset = (int) (currentImage.getWidth()-actualDimensions[0]);
		int heightOffset = (int) (currentImage.getHeight()-actualDimensions[1]);
		overlayParams.setMargins(widthOffset/2,heightOffset/2, widthOffset/2,heightOffset/2);
		overlay.setLayoutParams(overlayParams);
		return overlayParams;
	}


	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
		sharedPref.registerOnSharedPreferenceChangeListener(prefListener = new PreferenceChangeListener(this));
		// A preference that is not a number throws NumberFormatException and stops onCreate.
		transitionLength = Integer.parseInt(sharedPref.getString("transition_length", "250"));

		container = new FrameLayout(getContext());
		currentImage = new ImageView(getContext());
		nextImage = new ImageView(getContext());
		DisplayMetrics metrics = new DisplayMetrics();
		display.getRealMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		overlayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		//add all our views
		container.addView(currentImage);
		// nextImage is added after currentImage, so it draws on top and hides the new slide until
		// it fades out.
		container.addView(nextImage);
		nextImage.setScaleType(ImageView.ScaleType.CENTER);

		overlay = new PresentationView(this, getContext());
		// The overlay is added last, so the drawings stay above both images.
		container.addView(overlay);

		// With no prefetched contents, a placeholder image fills the screen until the poller loads
		// a slide.
		if(contents ==null){
			try {
				InputStream in = getContext().getAssets().open("images/airplay_no_presentation_image.jpg");
				Drawable placeholder = Drawable.createFromStream(in, null);
				in.close();
				currentImage.setImageDrawable(placeholder);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			currentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		else{
			if(contents.bitmap !=null){
				currentImage.setImageBitmap(contents.bitmap);
			}
			currentImage.setScaleType(ImageView.ScaleType.CENTER);
			if(getFragment().drawingOptions.getCurrentView() != null){
                overlay.setOverlay(getFragment().drawingOptions.getCurrentView().board.getPathArray(),
                        getFragment().drawingOptions.getCurrentView().board.getPathPaint());
			}
		}

		setContentView(container);
	}

	/** Preferences hold their listeners weakly; this keeps it while the window lives. */
	private PreferenceChangeListener prefListener;

	private ExecutorService exec;

	/**
	 * Polls the app's slide while the window is shown; onStop ends the poller and its thread.
	 */
	@Override
	protected final void onStart() {
		super.onStart();
		PollRunnable runner = new PollRunnable(this);

		exec = Executors.newSingleThreadExecutor();
		exec.submit(runner);
    }

	@Override
	protected final void onStop() {
		exec.shutdownNow();
		super.onStop();
	}

}
