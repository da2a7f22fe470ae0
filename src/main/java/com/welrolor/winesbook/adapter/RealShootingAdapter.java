/*
 * Binds photo rows: the photo URL, the uploader's avatar and nickname, and a good count behind a
 * fixed prefix label. Taps on the photo go to the base adapter's child-click listener. Holders are
 * marked non-recyclable when created and again on each bind.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.CommentImagesBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RealShootingAdapter extends BaseQuickAdapter<CommentImagesBean.List, BaseViewHolder> {
    /**
     * Scopes the two Glide loads made on each bind.
     */
    BaseActivity activity;
    RequestOptions options;

    public RealShootingAdapter(@LayoutRes int layoutResId, @Nullable List<CommentImagesBean.List> data, BaseActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
        options = new RequestOptions().placeholder(R.mipmap.aicon_90).fallback(R.mipmap.aicon_90).error(R.mipmap.aicon_90);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        // The RecyclerView then keeps these holders out of its pool instead of reusing them for
        // other positions.
        baseViewHolder.setIsRecyclable(false);
        return baseViewHolder;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentImagesBean.List item) {
        helper.addOnClickListener(R.id.iv);
        helper.setIsRecyclable(false);
        helper.setText(R.id.title_name,item.getUser_nickname());
        // The count is joined to the label by string concatenation, so it shows the text form of
        // whatever the getter returns.
        helper.setText(R.id.number,"赞"+item.getGood_count());
        Glide.with(activity).load(item.getUrl()).into((ImageView) helper.getView(R.id.iv));
        Glide.with(activity).load(item.getAvatar()).into((ImageView) helper.getView(R.id.iv_tit));
    }
}
