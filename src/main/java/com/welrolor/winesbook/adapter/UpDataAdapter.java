/*
 * Fills article feed rows from ArticleListBean.List entries. Each row gets a circle-cropped author
 * avatar and a thumbnail, both loaded through Glide with the supplied activity. It also shows the
 * title, author name, like and comment counts, and the like icon's selected state. The like,
 * forward and comment buttons are registered as child-click targets, so their taps go to whatever
 * item-child click listener is set on the adapter.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.ArticleListBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UpDataAdapter extends BaseQuickAdapter<ArticleListBean.List, BaseViewHolder> {

    BaseActivity activity;

    public UpDataAdapter(@LayoutRes int layoutResId, @Nullable List<ArticleListBean.List> data, BaseActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleListBean.List item) {
        helper.addOnClickListener(R.id.btn_fabulous);
        helper.addOnClickListener(R.id.btn_forward);
        helper.addOnClickListener(R.id.btn_comment);
        Glide.with(activity).load(item.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into((ImageView) helper.getView(R.id.title_picture));
        Glide.with(activity).load(item.getThumb()).into((ImageView) helper.getView(R.id.pv));
        helper.setText(R.id.title_name, item.getTitle());
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.tv_fabulous, item.getGood_count());
        helper.setText(R.id.tv_comment, item.getComment_count());
        // The like icon is selected only when is_good is exactly 1; any other value, including the
        // default 0, leaves it unselected.
        helper.getView(R.id.iv_fabulous).setSelected(item.getIs_good() == 1);
    }
}
