package com.welrolor.winesbook.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager inside a vertical list: while it is touched, the list does not take its sideways swipes.
 */
public class NoXViewPager extends ViewPager {

    public NoXViewPager(Context context) {
        super(context);
    }

    public NoXViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
