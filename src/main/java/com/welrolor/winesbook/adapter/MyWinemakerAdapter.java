/*
 * Fills a row from HistoryrMasterBean.List with a circle-cropped avatar, name, like and comment
 * counts, and like and follow states from is_good and is_concern. Follow, like, comment and share
 * are registered as child click targets for the host to handle. The follow button's text is left
 * as the layout defines it; only its selected state reflects is_concern.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.data.HistoryrMasterBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 类描述：我的酿酒师
 *
 */

public class MyWinemakerAdapter extends BaseQuickAdapter<HistoryrMasterBean.List, BaseViewHolder> {
    FragmentActivity activity;


    public MyWinemakerAdapter(@LayoutRes int layoutResId,
                              @Nullable List<HistoryrMasterBean.List> data,
                              FragmentActivity activity) {
        super(layoutResId, data);
        this.activity = activity;

    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryrMasterBean.List item) {

        // Glide.with(activity) ties the load to the activity's lifecycle, and the CircleCrop
        // transform crops the avatar into a circle.
        Glide.with(activity).load(item.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) helper.getView(R.id.picture));
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.zan_number, item.getGood_count());
        helper.setText(R.id.comment_number, item.getComment_count());
        helper.getView(R.id.iv_zan).setSelected(item.getIs_good() == 1);
        // Both states are set on every bind, and any value other than 1 clears them, because
        // holders are reused across items.
        helper.getView(R.id.btn_follow).setSelected(item.getIs_concern() == 1);
        helper.addOnClickListener(R.id.btn_follow);
        helper.addOnClickListener(R.id.btn_zan);
        helper.addOnClickListener(R.id.btn_comment);
        helper.addOnClickListener(R.id.btn_share);


    }

}
