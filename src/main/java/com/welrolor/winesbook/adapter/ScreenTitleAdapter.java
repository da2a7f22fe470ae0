/*
 * Shows the filter screen's tab titles in a RecyclerView via BaseQuickAdapter, one label per
 * string.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.base.BaseHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * The filter screen's tab titles; a rebind shows each tab's own label, unchosen.
 */
public class ScreenTitleAdapter extends BaseQuickAdapter<String, BaseHolder> {
    BaseActivity activity;

    public ScreenTitleAdapter(@LayoutRes int layoutResId, @Nullable List<String> data, BaseActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseHolder helper, String item) {
        helper.setText(R.id.name, item);
        // Each bind resets text colour to black and the icon to aicon_14, so a recycled row styled
        // as chosen elsewhere returns to the unchosen look.
        helper.setTextColor(R.id.name, activity.getResources().getColor(R.color.black));
        // The row layout needs views with ids name and iv.
        helper.getView(R.id.iv).setBackgroundResource(R.drawable.aicon_14);
    }
}
