/*
 * Binds a wine list with logo, name, degree, odour type, price and volume, and marks xinxin
 * selected for wines whose is_favorite flag is 1. Taps on btn_xinxin go to the adapter's
 * child-click listener.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.IndexBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DrandAdapter extends BaseQuickAdapter<IndexBean.List, BaseViewHolder> {
    private BaseActivity activity;
    public int position;

    public DrandAdapter(@LayoutRes int layoutResId, @Nullable List<IndexBean.List> data, BaseActivity activity, int position) {
        super(layoutResId, data);
        this.activity = activity;
        this.position = position;
    }


    @Override
    protected void convert(BaseViewHolder helper, IndexBean.List item) {
        Glide.with(activity).load(item.getLogo()).into((ImageView) helper.getView(R.id.iv));
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.degrees, item.getDegree_name());
        helper.setText(R.id.aroma_type, item.getOdor_name());
        helper.setText(R.id.price, item.getPrice());
        helper.setText(R.id.milliliter, item.getMl());

        // Set on every bind in both directions, so recycled rows don't keep a previous wine's
        // favourite mark; the icon changes only when the row is bound again.
        helper.getView(R.id.xinxin).setSelected(item.getIs_favorite()==1);
        helper.addOnClickListener(R.id.btn_xinxin);

    }

}
