/*
 * Feeds a ViewPager one banner picture per page and keeps a row of indicator dots in step with it.
 * The constructor rebuilds the dot row, one dot per banner, and adds a page listener to vp, so
 * building a second adapter on the same pager adds a second listener. Pages are inflated when the
 * pager asks for them, filled by Glide from the banner's URL, and removed when the pager drops
 * them.
 */
package com.welrolor.winesbook.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.EnterpriseBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Banner pager of a company page: one picture a page, and one dot a page in the indicator row,
 * the dot of the page shown being selected.
 */
public class EnterpriseTitleAdapter extends PagerAdapter {
    private BaseActivity activity;
    private ArrayList<EnterpriseBean.Banner> list;

    public EnterpriseTitleAdapter(BaseActivity activity, ArrayList<EnterpriseBean.Banner> list, ViewPager vp, final LinearLayout itemList) {
        this.activity = activity;
        this.list = list;
        // Clears dots left from an earlier list so the dot count matches list.size().
        itemList.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View dot = LayoutInflater.from(activity).inflate(R.layout.item_enterprise_dot, itemList, false);
            // The pager starts on page 0, so only the first dot starts selected.
            dot.setSelected(i == 0);
            itemList.addView(dot);
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < itemList.getChildCount(); i++) {
                    // Selects exactly the dot at position; with 3 dots and position 2, dots 0 and
                    // 1 are cleared.
                    itemList.getChildAt(i).setSelected(i == position);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The banner layout's root must be an ImageView, or this cast throws.
        ImageView view = (ImageView) LayoutInflater.from(activity).inflate(R.layout.item_enterprise_banner, container, false);
        Glide.with(activity).load(list.get(position).getUrl()).into(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
