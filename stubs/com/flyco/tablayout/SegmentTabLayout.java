/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), an outside tab-strip library.
 * Written from the project's callers only.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * A segmented control: a row of equal-width tabs inside a rounded border, the current one
 * filled. Tapping another tab selects it and calls onTabSelect; tapping the current tab calls
 * onTabReselect. The first tab starts selected.
 *
 * Optional XML attributes, read only if the app declares them: tl_indicator_color (border and
 * selected fill), tl_textSelectColor, tl_textUnselectColor, tl_textsize, tl_indicator_corner_radius.
 */
public class SegmentTabLayout extends LinearLayout {
    private final int barColor;
    private final int selectColor;
    private final int unselectColor;
    private final float textSizePx;
    private final float radius;
    private final int stroke;

    private int currentTab;
    private OnTabSelectListener listener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TabAttrs a = new TabAttrs(context, attrs);
        barColor = a.color("tl_indicator_color", 0xFFC62F3B);
        selectColor = a.color("tl_textSelectColor", 0xFFFFFFFF);
        unselectColor = a.color("tl_textUnselectColor", barColor);
        // The default text size here is 13dp, so unlike the library, whose default is 13sp, it
        // does not grow with the user's font-size setting.
        textSizePx = a.dimen("tl_textsize", 13);
        radius = a.dimen("tl_indicator_corner_radius", 4);
        stroke = Math.max(1, (int) TabAttrs.dp(context, 1));
        setOrientation(HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(radius);
        border.setStroke(stroke, barColor);
        setBackground(border);
        setPadding(stroke, stroke, stroke, stroke);
    }

    /** Shows one tab per title; the first one is selected. */
    public void setTabData(String[] titles) {
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be empty");
        }
        removeAllViews();
        int pad = (int) TabAttrs.dp(getContext(), 8);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) listener.onTabReselect(position);
                    } else {
                        currentTab = position;
                        updateTabs();
                        if (listener != null) listener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        currentTab = 0;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void updateTabs() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean on = i == currentTab;
            tab.setSelected(on);
            tab.setTextColor(on ? selectColor : unselectColor);
            if (on) {
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(barColor);
                float l = i == 0 ? radius : 0;
                float r = i == count - 1 ? radius : 0;
                fill.setCornerRadii(new float[]{l, l, r, r, r, r, l, l});
                tab.setBackground(fill);
            } else {
                tab.setBackground(null);
            }
        }
    }
}
