/*
 * Base fragment for the gallery screens; it passes onCreate through and makes releaseResources a
 * final no-op.
 */
package com.selrania.focalcast.gallery;

import android.os.Bundle;

import com.selrania.focalcast.fragments.BaseFragment;

public class BaseGalleryFragment extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void releaseResources() {
	}
	
}
