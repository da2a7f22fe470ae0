/*
 * Shows a list of image URLs in rows of a caller-chosen layout, loading each URL into the row's
 * picture through Glide.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Pages of the photo viewer: one zoomable picture per image URL.
 */
public class OtherAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Glide loads are bound to this activity's lifecycle.
     */
    BaseActivity activity;

    public OtherAdapter(@LayoutRes int layoutResId, @Nullable List<String> data, BaseActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The row layout needs an ImageView with id iv, or the cast throws.
        Glide.with(activity).load(item).into((ImageView) helper.getView(R.id.iv));
    }
}
