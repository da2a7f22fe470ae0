/*
 * Fills a brand row from HistoryBrandBean.List with name, sort, country, city and odor labels,
 * plus the logo loaded by Glide. The btn_ck child is registered so its clicks reach the host's
 * item child click listener. Its selected state mirrors is_favorite, so after the host changes
 * that field and notifies the adapter, the row redraws to match.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.data.HistoryBrandBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyBrandAdapter extends BaseQuickAdapter<HistoryBrandBean.List, BaseViewHolder> {
    FragmentActivity activity;


    public MyBrandAdapter(@LayoutRes int layoutResId,
                          @Nullable List<HistoryBrandBean.List> data,
                          FragmentActivity activity) {
        super(layoutResId, data);
        this.activity = activity;

    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryBrandBean.List item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.tv_type, item.getSort_name());
        helper.setText(R.id.tv_country, item.getCountry());
        helper.setText(R.id.tv_region, item.getCity());
        helper.setText(R.id.tv_type2, item.getOdor_name());
        Glide.with(activity).load(item.getLogo()).into((ImageView) helper.getView(R.id.picture));
        helper.addOnClickListener(R.id.btn_ck);
        // The button is selected only when is_favorite equals 1. Any other value, such as 0,
        // clears it, so a recycled row does not keep an earlier item's state.
        helper.getView(R.id.btn_ck).setSelected(item.getIs_favorite() == 1);


    }
}
