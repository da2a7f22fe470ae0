/*
 * Binds filter result rows: the logo, name, degree, odor, price and volume, and a favourite
 * marker, with the favourite button as a child-click target.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.base.BaseHolder;
import com.welrolor.winesbook.data.IndexDataBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

//筛选结果
public class ScreenAdapter extends BaseQuickAdapter<IndexDataBean.List, BaseHolder> {
    /**
     * Scopes the Glide logo load.
     */
    BaseActivity activity;

    public ScreenAdapter(@LayoutRes int layoutResId, @Nullable List<IndexDataBean.List> data, BaseActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseHolder helper, IndexDataBean.List item) {
        // Unlike the similar product rows in PersonalAdapter, the logo here is loaded without a
        // circle crop.
        Glide.with(activity).load(item.getLogo()).into((ImageView) helper.getView(R.id.picture));
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.tv_degrees, item.getDegree_name());
        helper.setText(R.id.tv_type, item.getOdor_name());
        helper.setText(R.id.tv_price, item.getPrice());
        helper.setText(R.id.tv_company, item.getMl());
        // Reset from is_favorite == 1 on every bind, so a reused row does not keep an earlier
        // favourite mark.
        helper.getView(R.id.iv_ck).setSelected(item.getIs_favorite()==1);
        helper.addOnClickListener(R.id.btn_ck);
    }
}
