/*
 * Click handler that returns to the first navigation drawer entry by calling selectDrawerItem(0);
 * the host activity must be a MainActivity.
 */
package com.selrania.focalcast.fragments;

import android.view.View;

import com.selrania.focalcast.MainActivity;

final class NavigateHomeClickListener implements View.OnClickListener {
    final GivePresentationFragment fragment;

    NavigateHomeClickListener(GivePresentationFragment parent) {
        this.fragment = parent;
    }

    @Override
    public final void onClick(View view) {
        ((MainActivity) this.fragment.getActivity()).selectDrawerItem(0);
    }
}
