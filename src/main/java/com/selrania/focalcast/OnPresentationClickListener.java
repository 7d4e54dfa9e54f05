/*
 * Callback for a tap on a grid presentation, given its adapter position.
 */
package com.selrania.focalcast;

public interface OnPresentationClickListener {
 public void onPresentationClicked(int position);
}
