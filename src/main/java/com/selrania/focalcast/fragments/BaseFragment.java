/*
 * Base for the app's fragments: subclasses must implement releaseResources, and getPresentation
 * reads the manager held by the hosting MainActivity.
 */
package com.selrania.focalcast.fragments;

import android.support.v4.app.Fragment;

import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.presentation.PresentationManager;

public abstract class BaseFragment extends Fragment {

    public PresentationManager presentation;

    public abstract void releaseResources();

    public final PresentationManager getPresentation() {
        return ((MainActivity)getActivity()).presentationManager;
    }
}
