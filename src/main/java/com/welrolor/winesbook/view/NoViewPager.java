/*
 * Turns off a ViewPager's swiping. While scroll is false, which is the default, the pager neither
 * intercepts nor handles touches, so they go to its pages and parents, and setCurrentItem still
 * pages.
 */
package com.welrolor.winesbook.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that pages only by code: swiping is off unless setScroll(true) turns it on.
 */
public class NoViewPager extends ViewPager {
    private boolean scroll;

    public NoViewPager(Context context) {
        super(context);
    }

    public NoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scroll true, both methods defer to ViewPager.
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }
}
