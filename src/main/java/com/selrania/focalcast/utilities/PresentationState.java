package com.selrania.focalcast.utilities;

import android.content.Context;
import android.os.Bundle;

import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.fragments.GivePresentationFragment;
import com.selrania.focalcast.presentation.PresentationLoader;

/**
 * What an export needs to know about the presentation being shown.
 */
public final class PresentationState {
    /**
     * The only field the constructor sets; every other field stays null or zero until a caller
     * assigns it.
     */
    public final Context context;
    public MainActivity mainActivity;
    public Bundle activityState;
    /**
     * The presentation shown, whose cached slide images are exported.
     */
    public PresentationLoader presentation;
    public int slideCount;
    /**
     * The presentation's file path.
     */
    public String path;
    /**
     * The presentation's file name.
     */
    public String name;
    public GivePresentationFragment fragment;

    public PresentationState(Context context) {
        this.context = context;
    }
}
