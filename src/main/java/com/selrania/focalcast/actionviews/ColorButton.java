/*
 * An image button that shows one color and keeps that color's value and name for click listeners
 * to read. It also forces itself to be square. The constructor sets the color as both background
 * and image drawable, then swaps the background for a drawable resource. After that swap the
 * ColorDrawable image is what shows the color. onMeasure copies the measured height into the
 * width.
 */
package com.selrania.focalcast.actionviews;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.selrania.focalcast.R;

public final class ColorButton extends ImageButton {
	private int colorValue;
	private String colorName;

	public ColorButton(Context context, int colorValue ,String colorName) {
		super(context);
		this.colorValue = colorValue;
		this.colorName = colorName;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		// Margins are raw pixels, not density-independent units. Because they sit on LinearLayout
		// params, they only apply inside a LinearLayout parent.
		params.setMargins(5, 5, 5, 5);
		setBackgroundColor(colorValue);
		setImageDrawable(new ColorDrawable(colorValue));
		setBackground(getResources().getDrawable(R.drawable.btn_color));
		this.setLayoutParams(params);
	}
	public final int getColor() {
		return this.colorValue;
	}
	public final String getColorName(){
		return this.colorName;
	}
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The super call has to run first so that getMeasuredHeight holds this pass's result.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int measuredHeight = getMeasuredHeight();

                    /* Make the button a square; x and y are the same */
		setMeasuredDimension(measuredHeight, measuredHeight);
	}
}
