/*
 * Binds favourite wine rows with name, degree, odour, price, volume and logo, and marks the btn_ck
 * button selected for wines whose is_favorite flag is 1.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.FavoriteWineBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CollectionOneAdapter extends BaseQuickAdapter<FavoriteWineBean.List, BaseViewHolder> {
    BaseActivity activity;

    public CollectionOneAdapter(@LayoutRes int layoutResId, @Nullable List<FavoriteWineBean.List> data, BaseActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }


    @Override
    protected void convert(BaseViewHolder helper, FavoriteWineBean.List item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.tv_degrees, item.getDegree_name());
        helper.setText(R.id.tv_type, item.getOdor_name());
        helper.setText(R.id.tv_price, item.getPrice());
        helper.setText(R.id.tv_company, item.getMl());
        Glide.with(activity).load(item.getLogo()).into((ImageView) helper.getView(R.id.picture));
        // Registering btn_ck sends its taps to the adapter's child-click listener, which the
        // owning screen sets, rather than handling them here.
        helper.addOnClickListener(R.id.btn_ck);

        // Set on every bind in both directions, so a recycled row never keeps the selected state
        // of the wine it showed before.
        helper.getView(R.id.btn_ck).setSelected(item.getIs_favorite() == 1);
    }
}
