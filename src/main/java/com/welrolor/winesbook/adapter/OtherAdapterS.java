/*
 * Binds article rows: a circle-cropped avatar, a thumbnail, the title, the author name, like and
 * comment counts, and a liked marker. The like and forward buttons are registered as child-click
 * targets, so taps on them reach the listener set on the base adapter together with the row
 * position.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.data.HistoryArticleBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OtherAdapterS extends BaseQuickAdapter<HistoryArticleBean.List, BaseViewHolder> {
    /**
     * Scopes the Glide image loads to this activity's lifecycle.
     */
    FragmentActivity activity;

    public OtherAdapterS(@LayoutRes int layoutResId, @Nullable List<HistoryArticleBean.List> data, FragmentActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryArticleBean.List item) {
        helper.addOnClickListener(R.id.btn_fabulous);
        helper.addOnClickListener(R.id.btn_forward);
        Glide.with(activity).load(item.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) helper.getView(R.id.title_picture));
        Glide.with(activity).load(item.getThumb()).into((ImageView) helper.getView(R.id.pv));
        helper.setText(R.id.title_name, item.getTitle());
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.tv_fabulous, item.getGood_count());
        helper.setText(R.id.tv_comment, item.getComment_count());
        // Set on every bind, not only when liked, so a reused row drops the marker of the item it
        // showed before; any value other than 1 shows as not liked.
        helper.getView(R.id.iv_fabulous).setSelected(item.getIs_good()==1);
    }
}
