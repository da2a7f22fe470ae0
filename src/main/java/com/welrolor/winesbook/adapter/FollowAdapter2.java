/*
 * Binds a followed-winemaker row the same way as the company list, with a circular avatar added
 * beside the name and follow button.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.ConcernWinemakerBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FollowAdapter2 extends BaseQuickAdapter<ConcernWinemakerBean.List, BaseViewHolder> {

    BaseActivity activity;

    public FollowAdapter2(@LayoutRes int layoutResId, @Nullable List<ConcernWinemakerBean.List> data, BaseActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConcernWinemakerBean.List item) {
        // CircleCrop, applied as a bitmap transform, crops the loaded avatar to a circle before it
        // is shown.
        Glide.with(activity).load(item.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(((ImageView) helper.getView(R.id.iv)));
        helper.setText(R.id.name, item.getName());
        helper.getView(R.id.btn_follow).setSelected(item.getIs_concern() == 1);
        // Selected state and label both key on is_concern == 1, so any other value appears as not
        // followed with the data2 label.
        helper.setText(R.id.btn_follow, item.getIs_concern() == 1 ? activity.getResources().getString(R.string.data3) : activity.getResources().getString(R.string.data2));
        // The button changes only when the row is rebound with a new is_concern, since this
        // adapter reads that value only during convert.
        helper.addOnClickListener(R.id.btn_follow);
    }
}
