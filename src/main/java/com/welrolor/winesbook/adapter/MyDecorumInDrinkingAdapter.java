/*
 * Renders a wine row from HistoryWineBean.List with name, degree, odor, price and ml labels, and
 * the logo loaded through Glide bound to the activity. The btn_ck child forwards clicks to the
 * host's item child click listener. Its selected state mirrors is_favorite, so the host toggles
 * that field and rebinds the row to update the button.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.data.HistoryWineBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 类描述：我的酒礼列表
 *
 */

public class MyDecorumInDrinkingAdapter extends BaseQuickAdapter<HistoryWineBean.List, BaseViewHolder> {
    FragmentActivity activity;


    public MyDecorumInDrinkingAdapter(@LayoutRes int layoutResId,
                                      @Nullable List<HistoryWineBean.List> data,
                                      FragmentActivity activity) {
        super(layoutResId, data);
        this.activity = activity;

    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryWineBean.List item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.tv_degrees, item.getDegree_name());
        helper.setText(R.id.tv_type, item.getOdor_name());
        helper.setText(R.id.tv_price, item.getPrice());
        helper.setText(R.id.tv_company, item.getMl());
        Glide.with(activity).load(item.getLogo()).into((ImageView) helper.getView(R.id.picture));
        helper.addOnClickListener(R.id.btn_ck);
        // Only is_favorite equal to 1 selects the button; other values clear it, which matters for
        // recycled rows.
        helper.getView(R.id.btn_ck).setSelected(item.getIs_favorite() == 1);


    }


}
