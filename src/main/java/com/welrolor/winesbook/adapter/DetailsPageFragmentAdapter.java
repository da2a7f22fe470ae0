package com.welrolor.winesbook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages through the given fragments (the attribute tabs).
 */
public class DetailsPageFragmentAdapter extends TitleFargmentAdapter {

    public DetailsPageFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
