/*
 * Builds the pen toolbar: an undo button followed by a horizontally scrolling row of ColorButtons,
 * one for each of the seven entries in the parallel colors and colorNames arrays. Each button gets
 * a PenColorClickListener that points back at this view. Every listener reaches the current page
 * view through uberView, so setUberView must run before any tap.
 */
package com.selrania.focalcast.actionviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.selrania.focalcast.PageViewManager;
import com.selrania.focalcast.R;

public class PenColorSelectionView extends LinearLayout implements UberViewAware {
	private int height = 96;
	private String tag = "PenColorSelectionView";
	private LinearLayout colorContainer;
	/**
	 * Field initializers run after the super constructor, so getResources is available here. Index
	 * i of colors pairs with index i of colorNames, and addColorButtons reads both by one counter.
	 */
	int[] colors = {getResources().getColor(R.color.fcpRed),getResources().getColor(R.color.fcpOrange),getResources().getColor(R.color.fcpYellow),getResources().getColor(R.color.fcpGreen),getResources().getColor(R.color.fcpBlue),getResources().getColor(R.color.fcpPurple),getResources().getColor(R.color.fcpBlack)};
	final String[] colorNames = {"fcpRed","fcpOrange","fcpYellow","fcpGreen","fcpBlue","fcpPurple","fcpBlack"};
	PageViewManager uberView;
	final Context context;
	public PenColorSelectionView(Context context, AttributeSet attrs) {
		super(context, attrs);	
		this.context = context;
		LinearLayout container = new LinearLayout(context);
		colorContainer = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// FrameLayout params fit the HorizontalScrollView, a FrameLayout subclass. The same object
		// also becomes the scroll view's own params inside container.
		FrameLayout.LayoutParams colParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        colorContainer.setLayoutParams(colParams);
       
        container.setLayoutParams(params);
        container.addView(new PenUndoButton(this,context));
        addColorButtons();
        
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.addView(colorContainer);
        scrollView.setLayoutParams(colParams);
		container.addView(scrollView);
		
		this.addView(container);
	}
	private void addColorButtons(){
		int z=0;
		// z advances once per color, so colors sets the number of buttons, and colorNames must
		// have at least as many entries.
		for(int i: colors){
			ColorButton pen = new ColorButton(context, colors[z],colorNames[z]);
			pen.setOnClickListener(new PenColorClickListener(this));
			colorContainer.addView(pen);
			z++;
		}
	}
	public PageViewManager getUberView() {
		return uberView;
	}
	
	/**
	 * Passes straight through to LinearLayout, so unlike the buttons inside it this view keeps
	 * whatever size its parent's specs give.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	public void setUberView(PageViewManager uberView) {
		this.uberView = uberView;
	}
}
