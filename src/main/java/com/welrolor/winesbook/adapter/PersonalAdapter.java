/*
 * Binds product rows from a recommendation list: a circle-cropped logo, the name, degree, odor,
 * price and volume text, and a favourite marker. Only the favourite button is registered as a
 * child-click target.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PersonalAdapter extends BaseQuickAdapter<RecDetailBean.reclist, BaseViewHolder> {
    /**
     * Its lifecycle scopes the Glide logo load.
     */
    BaseActivity activity;

    public PersonalAdapter(@LayoutRes int layoutResId, @Nullable List<RecDetailBean.reclist> data, BaseActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecDetailBean.reclist item) {
        Glide.with(activity).load(item.getLogo()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) helper.getView(R.id.picture));
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.tv_degrees, item.getDegree_name());
        helper.setText(R.id.tv_type, item.getOdor_name());
        helper.setText(R.id.tv_price, item.getPrice());
        helper.setText(R.id.tv_company, item.getMl());
        // The selected state comes from is_favorite == 1 and is reset on every bind, so a reused
        // row never carries another item's favourite mark.
        helper.getView(R.id.iv_ck).setSelected(item.getIs_favorite()==1);
        helper.addOnClickListener(R.id.btn_ck);
    }
}
