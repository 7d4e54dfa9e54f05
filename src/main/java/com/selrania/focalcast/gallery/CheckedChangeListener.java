/*
 * Callback told when a CheckableImageView's checked state actually changes, with the new value.
 */
package com.selrania.focalcast.gallery;

public interface CheckedChangeListener {

	void onCheckedChanged(CheckableImageView view, boolean isChecked);

}
