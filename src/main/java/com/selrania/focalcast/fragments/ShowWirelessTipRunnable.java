/*
 * Shows a FirstUseTooltip reading "Connect to a wireless display", anchored on the media-route
 * menu item's action view and placed in the activity's tooltip layout under the
 * WirelessConnection_Tip key. The fragment's menu must already be built.
 */
package com.selrania.focalcast.fragments;

import com.selrania.focalcast.R;
import com.selrania.focalcast.utilities.FirstUseTooltip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;

final class ShowWirelessTipRunnable implements Runnable {
    final GivePresentationFragment fragment;

    ShowWirelessTipRunnable(GivePresentationFragment parent) {
        this.fragment = parent;
    }

    @Override
    public final void run() {
        new FirstUseTooltip("Connect to a wireless display", this.fragment.menu.findItem(R.id.main_menu_media_route).getActionView(), (ToolTipRelativeLayout) this.fragment.getActivity().findViewById(R.id.activity_tooltip_layout), "WirelessConnection_Tip");
    }
}
