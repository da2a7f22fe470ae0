/*
 * Binds a report entry from HistoryrExpertBean.List: a circle-cropped avatar, title, name, like
 * and comment counts, and the like state. Only the fabulous and forward children are registered as
 * click targets. Taps anywhere else reach only a whole-row item click listener, if the host sets
 * one.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.data.HistoryrExpertBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 类描述：我的品鉴报告列表
 *
 */

public class MyExpertWineTastingAdapter extends BaseQuickAdapter<HistoryrExpertBean.List, BaseViewHolder> {
    FragmentActivity activity;


    public MyExpertWineTastingAdapter(@LayoutRes int layoutResId,
                                      @Nullable List<HistoryrExpertBean.List> data,
                                      FragmentActivity activity) {
        super(layoutResId, data);
        this.activity = activity;

    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryrExpertBean.List item) {
        helper.addOnClickListener(R.id.btn_fabulous);
        helper.addOnClickListener(R.id.btn_forward);
        // Glide.with(activity) ties the load to the activity's lifecycle, and CircleCrop crops the
        // avatar into a circle.
        Glide.with(activity).load(item.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) helper.getView(R.id.title_picture));
        helper.setText(R.id.title_name, item.getTitle());
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.tv_fabulous, item.getGood_count());
        helper.setText(R.id.tv_comment, item.getComment_count());
        // An is_good of 1 selects the like icon and anything else deselects it, so a recycled
        // holder never shows an earlier item's like.
        helper.getView(R.id.iv_fabulous).setSelected(item.getIs_good() == 1);


    }


}
