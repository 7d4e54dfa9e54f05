package com.selrania.focalcast;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part: Robolectric's own TabHost shadow keeps tab specs in a list and never adds the tab
 * indicators to the TabWidget nor shows a tab's content, unlike a device. This shadow (and its TabSpec's), registered in
 * robolectric.properties in its place, implements nothing, so the framework's real TabHost runs.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    /** The same for TabHost.TabSpec, which Robolectric also shadows. */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
