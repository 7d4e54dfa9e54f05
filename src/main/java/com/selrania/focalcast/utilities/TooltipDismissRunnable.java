/*
 * Final step of hiding a tooltip: it calls remove() on the hide step's ToolTipView 1000 ms after
 * the fade begins.
 */
package com.selrania.focalcast.utilities;

final class TooltipDismissRunnable implements Runnable
{
    final TooltipHideRunnable hideStep;

    TooltipDismissRunnable(TooltipHideRunnable tooltipHideRunnable)
    {
        this.hideStep = tooltipHideRunnable;
    }

    @Override
    public final void run()
    {
        hideStep.tooltip.remove();
    }
}
