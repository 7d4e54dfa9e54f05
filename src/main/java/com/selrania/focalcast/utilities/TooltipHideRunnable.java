package com.selrania.focalcast.utilities;

import android.view.animation.AlphaAnimation;

import com.nhaarman.supertooltips.ToolTipView;

final class TooltipHideRunnable implements Runnable
{
    final FirstUseTooltip owner;
    final ToolTipView tooltip;

    TooltipHideRunnable(FirstUseTooltip owner, ToolTipView tt)
    {
        this.owner = owner;
        this.tooltip = tt;
    }

    @Override
    public final void run()
    {
        // Calls remove() and fades the tooltip from full to zero opacity over 1000 ms, then posts the
        // final dismissal after the same delay.
        tooltip.remove();
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1000);
        tooltip.startAnimation(animation);
        tooltip.postDelayed(new TooltipDismissRunnable(this), 1000);
    }
}
