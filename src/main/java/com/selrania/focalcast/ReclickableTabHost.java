/*
 * Tab host for the presentation drawing tools. Each tab switch highlights the chosen tab and
 * reconfigures the current chalkboard view of the presenting fragment for pen, highlighter, laser
 * pointer or whiteboard, then shows a first-use tooltip and, for most tools, sends an analytics
 * event. The host context must be a MainActivity whose presentation fragment is a
 * GivePresentationFragment, because the page manager and the tooltip layout are both reached
 * through it.
 */
package com.selrania.focalcast;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TabHost;

import com.google.android.gms.analytics.HitBuilders;
import com.selrania.focalcast.actionviews.UberViewAware;
import com.selrania.focalcast.chalkboard.BoardAction;
import com.selrania.focalcast.chalkboard.ChalkboardLayout;
import com.selrania.focalcast.fragments.GivePresentationFragment;
import com.selrania.focalcast.utilities.FirstUseTooltip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;

public class ReclickableTabHost extends TabHost
implements TabHost.OnTabChangeListener {
	
	private final String tag = ReclickableTabHost.class.getSimpleName();
	
	private PageViewManager uberView;

	
	public ReclickableTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The host registers itself as its own change listener, so onTabChanged runs for every
		// switch, including those made through setCurrentTab.
		setOnTabChangedListener(this);
	}
	
	private void showQuickTip(String message) {
		// Anchors a first-use tooltip on the current tab view, keyed by the current tab's tag.
		new FirstUseTooltip(message, getCurrentTabView(), (ToolTipRelativeLayout)((MainActivity)getContext()).findViewById(R.id.activity_tooltip_layout), getCurrentTabTag());
	}
	
	private void trackToolSelected(String label) {
		FocalCastApplication.getTracker(TrackerType.APP_TRACKER)
				.send(new HitBuilders.EventBuilder()
				.setCategory(getContext().getString(R.string.category_whiteboard_interaction))
				.setAction(getContext().getString(R.string.action_tool_selected)).setLabel(label).build());
	}

	public PageViewManager getUberView() {
		// Looks the page manager up through the activity on each call, so it follows whichever
		// presentation fragment is current.
		return ((GivePresentationFragment)((MainActivity)getContext()).presentationFragment).drawingOptions;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Every tab is reset to white first, so only the current one ends up in the theme blue.
		for (int i = 0; i < this.getTabWidget().getChildCount(); i++) {
			this.getTabWidget().getChildAt(i).setBackgroundColor(this.getContext().getResources().getColor(R.color.white));
		}
		this.getTabWidget().getChildAt(this.getCurrentTab()).setBackgroundColor(this.getContext().getResources().getColor(R.color.fcpThemeBlue));
		// The pen and highlighter tabs first hand the page manager to their content view, which
		// must implement UberViewAware.
		if (tabId.equals("penColorSelectorTab")) {
			((UberViewAware) getCurrentView()).setUberView(getUberView());
			PageViewManager pageView = getUberView();
			// Each tool block catches NullPointerException, so when the fragment, pager or
			// chalkboard view is missing the settings are skipped but the tooltip and tracking
			// still run.
			try {
				((GivePresentationFragment) ((MainActivity) pageView.context).presentationFragment).viewPager.setTouchEnabled(false);
				pageView.getCurrentView().performAction(BoardAction.UNLOCK);
				pageView.getCurrentView().applyTransparency(false);
				// Pen settings: pager touch off, board unlocked, opaque strokes, small width and
				// black.
				pageView.getCurrentView().setStrokeWidth("Small");
				pageView.getCurrentView().setColor(pageView.context.getResources().getColor(R.color.fcpBlack));
				pageView.getCurrentView().unlockDelayed();
			} catch (NullPointerException e) {}
	    	showQuickTip("Draw and annotate anywhere on your slide");
	    	trackToolSelected(getContext().getString(R.string.label_pen_tool));
	    } else if (tabId.equals("highlighterColorSelectionTab")) {
	    	((UberViewAware) getCurrentView()).setUberView(getUberView());
			PageViewManager pageView = getUberView();
			try {
				((GivePresentationFragment) ((MainActivity) pageView.context).presentationFragment).viewPager.setTouchEnabled(false);
				pageView.getCurrentView().performAction(BoardAction.UNLOCK);
				// The highlighter differs from the pen only in transparency on, an extra-large
				// width and pink.
				pageView.getCurrentView().applyTransparency(true);
				pageView.getCurrentView().setStrokeWidth("X-Large");
				pageView.getCurrentView().setColor(pageView.context.getResources().getColor(R.color.fchPink));
				pageView.getCurrentView().unlockDelayed();
			} catch (NullPointerException e) {}
	    	showQuickTip("Highlight important bullet points");
	    	trackToolSelected(getContext().getString(R.string.label_highlighter));
	    } else if (tabId.equals("laserTab")) {
	    	trackToolSelected(getContext().getString(R.string.label_laserpointer));
			PageViewManager pageView = getUberView();
			try {
				((GivePresentationFragment) ((MainActivity) pageView.context).presentationFragment).viewPager.setTouchEnabled(false);
				// The laser pointer sends its event before setup, switches the board to fading
				// mode, and calls unlockDelayed before the red, extra-large stroke is set; it
				// sends no tool event after the tooltip.
				pageView.getCurrentView().performAction(BoardAction.UNLOCK);
				pageView.getCurrentView().applyTransparency(true);
				// Switch the drawing view into laser pointer mode
				ChalkboardLayout drawingView = pageView.getCurrentView();
				drawingView.setFadingMode(true);
				pageView.getCurrentView().unlockDelayed();
				pageView.getCurrentView().setStrokeWidth("X-Large");
				pageView.getCurrentView().setColor(Color.RED);
			} catch (NullPointerException e) {}
	    	showQuickTip("The laser pointer is great for quickly pointing things out to your audience");
	    } else if (tabId.equals("whiteboardTab")) {
	    	trackToolSelected(getContext().getString(R.string.label_whiteboard));
			PageViewManager pageView = getUberView();
			try {
				((GivePresentationFragment) ((MainActivity) pageView.context).presentationFragment).viewPager.setTouchEnabled(true);
				pageView.getCurrentView().performAction(BoardAction.LOCK);
				pageView.getCurrentView().applyTransparency(false);
				pageView.getCurrentView().lock();
			} catch (NullPointerException e) {}
	    	showQuickTip("Tweet a picture of your slide along with a short message about it");
	    } else if (tabId.equals("hiddenTab")) {
	    	// The hidden tab only resets touch on the page manager, with no tooltip or event, and
	    	// sits outside any try.
	    	getUberView().resetTouch();
	    }
	}

	// Selecting the tab that is already current goes back to the first tab
	@Override
	public void setCurrentTab(int index) {
		// Example: with tab 2 current, a request for 2 selects tab 0 and fires onTabChanged for
		// it; a request for 0 while 0 is current changes nothing, since TabHost ignores the
		// current index.
		if (index == getCurrentTab()) {
			super.setCurrentTab(0);
		} else {
			super.setCurrentTab(index);
		}
	}

	public void setUberView(PageViewManager pageView) {
		uberView = pageView;
	}
}
