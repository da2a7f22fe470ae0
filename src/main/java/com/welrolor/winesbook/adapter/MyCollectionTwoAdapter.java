/*
 * Shows a favorite brand row from FavoriteBrandBean.List: name, sort, country, city and odor
 * labels, and the logo loaded through Glide tied to the activity's lifecycle. The btn_ck child is
 * a click target for the host. Its selected state follows is_favorite, so the host can flip that
 * field and rebind the row to redraw the button.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.data.FavoriteBrandBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 类描述：我的收藏列表2
 *
 */

public class MyCollectionTwoAdapter extends BaseQuickAdapter<FavoriteBrandBean.List, BaseViewHolder> {
    FragmentActivity activity;


    public MyCollectionTwoAdapter(@LayoutRes int layoutResId,
                                  @Nullable List<FavoriteBrandBean.List> data,
                                  FragmentActivity activity) {
        super(layoutResId, data);
        this.activity = activity;

    }

    @Override
    protected void convert(BaseViewHolder helper, FavoriteBrandBean.List item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.tv_type, item.getSort_name());
        helper.setText(R.id.tv_country, item.getCountry());
        helper.setText(R.id.tv_region, item.getCity());
        helper.setText(R.id.tv_type2, item.getOdor_name());
        Glide.with(activity).load(item.getLogo()).into((ImageView) helper.getView(R.id.picture));
        helper.addOnClickListener(R.id.btn_ck);
        // Any is_favorite other than 1 deselects the button, which also clears state left over
        // from a recycled row.
        helper.getView(R.id.btn_ck).setSelected(item.getIs_favorite() == 1);


    }
}
