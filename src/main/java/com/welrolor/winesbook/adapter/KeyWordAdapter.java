/*
 * Shows a list of strings in a RecyclerView via BaseQuickAdapter, one row per string, in a row
 * layout the caller picks.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.welrolor.winesbook.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Shows each keyword of a wine.
 */
public class KeyWordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public KeyWordAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The row layout must hold a view with id tv.
        helper.setText(R.id.tv, item);
    }
}
