/*
 * Callback for a long press on a grid presentation, given its adapter position.
 */
package com.selrania.focalcast;

public interface OnPresentationLongClickListener {
 public void onPresentationLongClicked(int position);
}
