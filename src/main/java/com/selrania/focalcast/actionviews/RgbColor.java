/*
 * Mutable holder of red, green and blue components, which TwitterTextColorUpdater blends between.
 * It also keeps the TwitterSelectionView it was made for.
 */
package com.selrania.focalcast.actionviews;

public final class RgbColor {
	public int red;
	public int green;
	public int blue;
	final TwitterSelectionView view;

	public RgbColor(TwitterSelectionView twitterSelectionView, int red, int green, int blue) {
		this.view = twitterSelectionView;
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
