/*
 * Shows a styled tooltip beside a view the first time it is created for a given preference key,
 * and never again after that. The constructor checks the key in the default SharedPreferences and
 * fills in the inherited ToolTip fields. It then removes any ToolTipView already in the layout,
 * builds and adds a new one, marks the key as seen, and schedules TooltipHideRunnable to fade it
 * out after 7000 ms. Any exception is printed and leaves no tooltip.
 */
package com.selrania.focalcast.utilities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.selrania.focalcast.FocalCastApplication;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;

public final class FirstUseTooltip extends ToolTip
{
    /**
     * Entry animation shared by every instance.
     */
    private static int defaultStyle = AnimationType.FROM_TOP;

    public FirstUseTooltip(String text, View view, ToolTipRelativeLayout layout, String viewId)
    {
        super();

        //Only display each tooltip once
        //This makes a test call to see if the user's seen this tooltip before

        try
        {
            final SharedPreferences sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(FocalCastApplication.getAppContext());
            // viewId is the preference key; an unset key reads as false, which means the tooltip
            // has not been shown yet.
            if (!sharedPreferences.getBoolean(viewId, false))
            {
                //Set up the tooltip with colour
                color = 0xFF31BEED;
                textColor = Color.WHITE;
                animationType = defaultStyle;
                SpannableStringBuilder tip = new SpannableStringBuilder(text);
                final Boolean isTablet = FocalCastApplication.isTablet(layout.getContext());
                // Text size in dp, because the span's dip flag is true: 20 on tablets and 14
                // otherwise.
                int size = isTablet? 20 : 14;
                tip.setSpan(new AbsoluteSizeSpan(size, true), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.text = tip;
                // With textResId set to 0, only the spannable text is used when the view is filled
                // in below.
                textResId = 0;
                shouldShowShadow = true;
                typeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/roboto_light.ttf");

                if (layout.getChildCount() > 0)
                {
                    // Any tooltip already in the layout is passed to remove() before the new one is
                    // added.
                    for (int i = 0; i < layout.getChildCount(); i++)
                    {
                        View tt = layout.getChildAt(i);

                        if (tt instanceof ToolTipView)
                            ((ToolTipView)tt).remove();
                    }
                }

                //Add the new tooltip
                final ToolTipView tt = new ToolTipView(layout.getContext());
                tt.toolTip = this;
                tt.anchorView = view;

                // Copies the tooltip's settings onto the view by hand. Text wins over textResId,
                // and a zero color or text color leaves the view's default in place.
                if (tt.toolTip.text!=null) {
                    tt.textView.setText(tt.toolTip.text);
                } else if (tt.toolTip.textResId!=0) {
                    tt.textView.setText(tt.toolTip.textResId);
                }

                if (tt.toolTip.typeface != null) {
                    tt.textView.setTypeface(tt.toolTip.typeface);
                }

                if (tt.toolTip.textColor != 0) {
                    tt.textView.setTextColor(tt.toolTip.textColor);
                }

                if (tt.toolTip.color != 0) {
                    tt.setColor(tt.toolTip.color);
                }

                if (tt.toolTip.contentView != null) {
                    tt.setContentView(tt.toolTip.contentView);
                }

                if (!tt.toolTip.shouldShowShadow) {
                    tt.shadowView.setVisibility(View.GONE);
                }

                // The position is applied now only if the view already knows its size.
                if (tt.dimensionsKnown) {
                    tt.applyToolTipPosition();
                }

                // The seen flag is written only after the view is added, so an exception before
                // this point lets the tooltip try again the next time.
                layout.addView(tt);

                //Set the shared preference so this doesn't get called each time around
                sharedPreferences.edit().putBoolean(viewId, true).apply();
                (new Handler(Looper.getMainLooper())).postDelayed(new TooltipHideRunnable(this, tt), 7000);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return;
        }
    }
}
