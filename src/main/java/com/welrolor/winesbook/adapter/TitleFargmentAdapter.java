/*
 * Backs a ViewPager with a fixed list of ready-made fragments, handing out each by position.
 */
package com.welrolor.winesbook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages through the given fragments.
 */
public class TitleFargmentAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, so changing the list later changes what getCount and getItem report.
     */
    private final List<Fragment> fragments;

    public TitleFargmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
