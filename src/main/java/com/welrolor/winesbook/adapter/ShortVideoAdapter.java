/*
 * Binds comment-video entries into list rows: each row loads the entry's cover image through
 * Glide, tied to the given activity, and shows its text, play count and like count.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.CommentVideoBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShortVideoAdapter extends BaseQuickAdapter<CommentVideoBean.List,BaseViewHolder> {

    BaseActivity activity;

    public ShortVideoAdapter(@LayoutRes int layoutResId, @Nullable List<CommentVideoBean.List> data, BaseActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentVideoBean.List item) {
        // Registers the cover image as a child-click target, so taps on it reach the adapter's
        // item-child click listener.
        helper.addOnClickListener(R.id.iv_back);
        Glide.with(activity).load(item.getVideo_image()).into((ImageView) helper.getView(R.id.iv_back));
        helper.setText(R.id.tv_name,item.getContent());
        // Counts are strings, so a null count shows as the text "null" next to the fixed label.
        helper.setText(R.id.number,item.getVideo_count()+"次播放");
        helper.setText(R.id.fabulous,"赞"+item.getGood_count());
    }
}
