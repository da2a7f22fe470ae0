/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), an outside tab-strip library.
 * Written from the project's callers only.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontally scrolling strip with one title per page of a ViewPager. It follows the
 * pager (selected title colour and an underline that slides with the page) and switches
 * the pager when a title is tapped.
 *
 * Optional XML attributes, read only if the app declares them: tl_textSelectColor,
 * tl_textUnselectColor, tl_indicator_color, tl_indicator_height, tl_textsize.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int selectColor;
    private final int unselectColor;
    private final float indicatorHeight;
    private final float textSizePx;

    private ViewPager pager;
    private int currentTab;
    private float pageOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TabAttrs a = new TabAttrs(context, attrs);
        selectColor = a.color("tl_textSelectColor", 0xFF333333);
        unselectColor = a.color("tl_textUnselectColor", 0xFF999999);
        indicatorPaint.setColor(a.color("tl_indicator_color", 0xFFC62F3B));
        indicatorHeight = a.dimen("tl_indicator_height", 2);
        textSizePx = a.dimen("tl_textsize", 14);

        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows one tab per title and ties the strip to the pager. The pager must already have its
     * adapter, with as many pages as there are titles.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or its adapter can not be null");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be empty");
        }
        if (titles.length != vp.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count");
        }
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = vp;
        pager.addOnPageChangeListener(pageListener);

        strip.removeAllViews();
        int pad = (int) TabAttrs.dp(getContext(), 15);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(pad, 0, pad, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pager != null && pager.getCurrentItem() != position) {
                        pager.setCurrentItem(position);
                    }
                }
            });
            // Each tab gets weight 1 here, so with fillViewport any spare width is shared among
            // the tabs; the library by default (tl_tab_space_equal false) gives each tab only its
            // own width and adds equal weights only when that attribute is true.
            strip.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        currentTab = pager.getCurrentItem();
        pageOffset = 0;
        updateTabs();
    }

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentTab = position;
            pageOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            currentTab = position;
            pageOffset = 0;
            updateTabs();
            scrollToTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void updateTabs() {
        int selected = pager == null ? currentTab : pager.getCurrentItem();
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            boolean on = i == selected;
            tab.setSelected(on);
            tab.setTextColor(on ? selectColor : unselectColor);
            tab.setTypeface(on ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        invalidate();
    }

    private void scrollToTab(int position) {
        View tab = strip.getChildAt(position);
        if (tab != null && getWidth() > 0) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) scrollToTab(currentTab);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = strip.getChildAt(currentTab);
        if (tab == null || indicatorHeight <= 0) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = strip.getChildAt(currentTab + 1);
        if (next != null && pageOffset > 0) {
            left += (next.getLeft() - left) * pageOffset;
            right += (next.getRight() - right) * pageOffset;
        }
        // The indicator is as wide as the title text, centred under it.
        float textWidth = ((TextView) tab).getPaint().measureText(((TextView) tab).getText().toString());
        // This inset always narrows the bar to the title's text in this stub, whereas the
        // library's default bar spans the whole tab and matches the title only when
        // tl_indicator_width_equal_title is set.
        float inset = Math.max(0, ((right - left) - textWidth) / 2);
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left + inset, bottom - indicatorHeight, right - inset, bottom, indicatorPaint);
    }
}
