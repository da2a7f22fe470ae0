/*
 * Stand-in for android-percent-support-extend (com.zhy.android.percent.support), an outside
 * percent-layout library. Written from the project's callers only.
 */
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout. The callers only use it as one (child lookup, selection); the stand-in ships
 * no resources, so there are no percent attributes: children are sized by their ordinary
 * layout_width / layout_height / layout_weight.
 */
public class PercentLinearLayout extends LinearLayout {
    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
