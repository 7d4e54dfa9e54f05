package com.selrania.focalcast.presentation;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.display.DisplayManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;

import com.selrania.focalcast.R;
import com.selrania.focalcast.cast.CastConnection;

/**
 * Needs API 17, where DisplayManager and presentation displays were added.
 */
@TargetApi(17)
public final class PresentationController {
	
	DisplayManager displayManager;
	
	Context context;
	
	PresentationManager holder;
	private CastConnection displayProvider;

	public SparseArray<PresentationContents> presentationContents;
	
	public DisplayManager.DisplayListener displayListener;
	
	/**
	 * 
	 * Stores the context, the {@link PresentationManager} holder and the display provider for showing a {@link PresentationWindow}.
	 *  
	 * In addition, this class registers a display listener that listens for new secondary display connections and attempts to instantiate a {@link PresentationWindow} to show on this screen.
	 * 
	 * @param context : the {@link Context} that PresentationController was created from, usually a {@link MainActivity} object.
	 * 
	 * @param presentationManager : the holder of the shown {@link PresentationWindow}
	 * 
	 * @param displayProvider : the {@link CastConnection} object that may provide a display for screen mirroring
	 * 
	 */
	@TargetApi(17)
	public PresentationController(Context context, PresentationManager presentationManager,
			final CastConnection displayProvider) {
		this.holder = presentationManager;
		this.context = context;
		this.displayProvider = displayProvider;
		
		displayManager = (DisplayManager)context.getSystemService(Context.DISPLAY_SERVICE);
		displayListener = new DisplayConnectionListener(this);
		// A null handler means display events arrive on the looper of the thread that registers
		// the listener.
		displayManager.registerDisplayListener(displayListener, null);

	}
	

	/**
	 * shows the presentation on the first connected presentation display, if there is one.
	 * 
	 */
	public final void checkConnectedDisplays() {
		// Only presentation-category displays count, so the main screen is never picked here.
		Display[] displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
		Log.d(TAG, "Connected displays = " + displays.length);
		if(displays.length>0){
			showOnDisplay(displays[0]);
        }
	}


	private static final String TAG = "PresentationController";


	/**
	 * Prefers the display of the cast connection; the given display is used only when the provider
	 * has none.
	 */
	public final void showOnDisplay(Display display) {
	Display providerDisp = displayProvider.getDisplay();
		if(providerDisp!=null){
			if(display.equals(providerDisp)){
				//do nothing for now
			}
		}
		// Returns only when neither display exists; with a provider display, the argument is
		// ignored.
		if(providerDisp==null&&display==null){
			return;
		}
		else if(providerDisp==null&&display!=null){ //if our provider disp is null then we will always want to take up the display of a local display (if possible)
			providerDisp = display;
		}
		//let the rest of the app know that a wireless display is connected
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPref.edit();
		// The flag is set before any window is shown, even if showing fails later.
		editor.putBoolean(context.getResources().getString(R.string.val_connected_wirelessly), true);
		editor.apply();

		PresentationContents contents=null;
		boolean success = false;
		if(presentationContents!=null)
			contents = presentationContents.get(providerDisp.getDisplayId());
		if(contents!=null) {
			try {
				if(holder.dialog!=null)
					holder.dialog.dismiss();
				// After dismiss the field is still set, so this test compares display ids to pick
				// the constructor.
				if(holder.dialog==null || providerDisp.getDisplayId()!=holder.dialog.displayId) {
					holder.dialog = new PresentationWindow(context, providerDisp, contents);
				}
				else {
					//same display: recreate the window without the prefetched contents
					holder.dialog.dismiss();
					holder.dialog = null;
					holder.dialog = new PresentationWindow(context, providerDisp);
				}
				holder.dialog.show();
				success = true;
			}catch (Exception  e){
				e.printStackTrace();
				success = false;
			}
		}
		else{
			success = false;
		}
		// On any failure, or with no contents, an empty window is shown so the display still gets
		// a presentation.
		if(!success){
			if(holder.dialog!=null)
				holder.dialog.dismiss();
			if(holder.dialog==null || providerDisp.getDisplayId()!=holder.dialog.displayId)
				holder.dialog = new PresentationWindow(context, providerDisp);
			holder.dialog.show();
		}
		//the window is shown, drop the prefetched contents
		if(presentationContents!=null)
			presentationContents.clear();

	}
}
