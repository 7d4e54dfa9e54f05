/*
 * Builds the drawing-tool tab bar of the presentation fragment: a hidden first tab, then pen,
 * highlighter, laser pointer and whiteboard tabs with icon indicators. Starting on the hidden tab
 * means no tool panel opens until one is picked. It also reloads the billing manager's premium
 * flag from preferences unless an override is set.
 */
package com.selrania.focalcast.fragments;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.R;
import com.selrania.focalcast.utilities.BillingManager;

/**
 * A runnable Task to create the Tabs and populate the views.
 */
final class SetupTabsRunnable implements Runnable {
    final GivePresentationFragment fragment;

    SetupTabsRunnable(GivePresentationFragment parent) {
        this.fragment = parent;
    }

    @Override
    public final void run() {
        // TabHost.setup must run before any tab is added.
        fragment.tabHost.setup();
        TabHost.TabSpec invisTab = fragment.tabHost.newTabSpec("hiddenTab");
        invisTab.setContent(R.id.hiddentab);
        invisTab.setIndicator("");
        fragment.tabHost.addTab(invisTab);
        // The hidden tab's indicator is taken off the bar, so index 0 is selected only from code,
        // as PresentationPageChangeListener does on each page change.
        fragment.tabHost.getTabWidget().getChildTabViewAt(0).setVisibility(View.GONE);
        fragment.tabHost.setCurrentTab(0);
        MainActivity activity = (MainActivity) fragment.getActivity();
        if (BillingManager.getInstance(activity) != null) {
            BillingManager temp = BillingManager.getInstance(activity);
            // premium is reloaded from preferences only when it is false and pref_premium_override
            // is not 1; an override of 1 keeps the current value.
            if (PreferenceManager.getDefaultSharedPreferences(temp.context).getInt("pref_premium_override", 0) != 1 && !temp.premium) {
                temp.premium = PreferenceManager.getDefaultSharedPreferences(temp.context).getBoolean(temp.context.getString(R.string.val_is_premium), false);
            }
        } else {
            PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_is_premium", false);
        }
        LinearLayout l = (LinearLayout) fragment.rootView.findViewById(R.id.hiddentab);
        // Full width, height fitted to the content.
        l.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        TabHost.TabSpec penColorTab = fragment.tabHost.newTabSpec("penColorSelectorTab");
        penColorTab.setContent(R.id.penColorSelectorView);
        penColorTab.setIndicator(fragment.createTabView(R.drawable.ic_tab_pencil));
        fragment.tabHost.addTab(penColorTab);
        TabHost.TabSpec highlighterColorTab = fragment.tabHost.newTabSpec("highlighterColorSelectionTab");
        highlighterColorTab.setContent(R.id.highlighterColorSelectionView);
        highlighterColorTab.setIndicator(fragment.createTabView(R.drawable.ic_tab_highlighter));
        fragment.tabHost.addTab(highlighterColorTab);
        TabHost.TabSpec lasertab = fragment.tabHost.newTabSpec("laserTab");
        lasertab.setContent(R.id.lasertab);
        lasertab.setIndicator(fragment.createTabView(R.drawable.ic_tab_laserpointer));
        fragment.tabHost.addTab(lasertab);
        TabHost.TabSpec whiteboardtab = fragment.tabHost.newTabSpec("whiteboardTab");
        whiteboardtab.setContent(R.id.whiteboardtab);
        whiteboardtab.setIndicator(fragment.createTabView(R.drawable.ic_tab_share));
        fragment.tabHost.addTab(whiteboardtab);
    }
}
