/*
 * Builds the highlighter toolbar: an undo button followed by a horizontally scrolling row of
 * ColorButtons, one for each entry of the parallel colors and colorNames arrays. Each color button
 * gets its own HighlighterColorClickListener that points back at this view. Those listeners and
 * the undo listener reach the current page view through the uberView field, so setUberView must be
 * called before any button is pressed.
 */
package com.selrania.focalcast.actionviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.selrania.focalcast.PageViewManager;
import com.selrania.focalcast.R;

public class HighlighterColorSelectionView extends LinearLayout implements UberViewAware {
	private String tag = "HighlighterColorSelectionView";
	private LinearLayout colorContainer;
	/**
	 * Field initializers run after the super constructor, which is why getResources works here.
	 * Index i of colors pairs with index i of colorNames, so both arrays must keep the same order.
	 */
	int[] colors = {getResources().getColor(R.color.fchPink),getResources().getColor(R.color.fchOrange),getResources().getColor(R.color.fchYellow),getResources().getColor(R.color.fchLime),getResources().getColor(R.color.fchBlue),getResources().getColor(R.color.fchPurple)};
	String[] colorNames = {"fchPink","fchOrange","fchYellow","fchLime","fchBlue","fchPurple"};
	PageViewManager uberView;
	final Context context;
	public HighlighterColorSelectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LinearLayout container = new LinearLayout(context);
		colorContainer = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// FrameLayout params suit the HorizontalScrollView, which is a FrameLayout. The same
		// object is reused for the scroll view's own params inside container.
		FrameLayout.LayoutParams colParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        colorContainer.setLayoutParams(colParams);
       
        container.setLayoutParams(params);
        container.addView(new HighlighterUndoButton(this,context));
        // This runs after context is assigned, because addColorButtons passes context to each
        // ColorButton.
        addColorButtons();
        
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.addView(colorContainer);
        scrollView.setLayoutParams(colParams);
		container.addView(scrollView);
		
		this.addView(container);
	}
	private void addColorButtons(){
		// z indexes both arrays in step with the loop. colors therefore sets the button count, and
		// colorNames needs at least that many entries.
		int z=0;
		for(int i: colors){
			ColorButton highlighter = new ColorButton(context, colors[z],colorNames[z]);
			highlighter.setOnClickListener(new HighlighterColorClickListener(this));
			colorContainer.addView(highlighter);
			z++;
		}
	}
	public PageViewManager getUberView() {
		return uberView;
	}
	@Override
	public void setUberView(PageViewManager uberView) {
		this.uberView = uberView;
	}
}
