/*
 * Binds expert video rows: a circle-cropped avatar, the video cover image, the title, the name,
 * like and comment counts, and a liked marker. The like and forward buttons are child-click
 * targets reported through the base adapter's listener.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.ExpertListBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SampleWineAdapter extends BaseQuickAdapter<ExpertListBean.List, BaseViewHolder> {
    /**
     * Provides the Glide lifecycle scope for the avatar and cover loads.
     */
    BaseActivity activity;

    public SampleWineAdapter(@LayoutRes int layoutResId, @Nullable List<ExpertListBean.List> data,BaseActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpertListBean.List item) {
        helper.addOnClickListener(R.id.btn_fabulous);
        helper.addOnClickListener(R.id.btn_forward);
        Glide.with(activity).load(item.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) helper.getView(R.id.title_picture));
        // The cover picture comes from video_image.
        Glide.with(activity).load(item.getVideo_image()).into((ImageView) helper.getView(R.id.pv));
        helper.setText(R.id.title_name, item.getTitle());
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.tv_fabulous, item.getGood_count());
        helper.setText(R.id.tv_comment, item.getComment_count());
        // Reset on every bind from is_good == 1, so a reused row does not keep the liked state of
        // an earlier item.
        helper.getView(R.id.iv_fabulous).setSelected(item.getIs_good()==1);
    }
}
