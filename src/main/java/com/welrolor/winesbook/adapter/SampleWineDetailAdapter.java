/*
 * Binds comment rows under an expert entry: the commenter's circle-cropped avatar, nickname and
 * content, and the day the comment was created.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.ExpertDetailBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SampleWineDetailAdapter extends BaseQuickAdapter<ExpertDetailBean.CommentList, BaseViewHolder> {
    /**
     * Scopes the Glide avatar load.
     */
    BaseActivity  activity;
    public SampleWineDetailAdapter(@LayoutRes int layoutResId, @Nullable List<ExpertDetailBean.CommentList> data,BaseActivity activity) {
        super(layoutResId, data);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpertDetailBean.CommentList item) {
        Glide.with(activity).load(item.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) helper.getView(R.id. title_picture));
        helper.setText(R.id.name,item.getUser_nickname());
        // Shows the day only, in the device's default time zone; the time of day is dropped.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Seconds become milliseconds by appending three zeros to the text form and parsing it, so
        // 86 becomes "86000"; a value whose text is not a plain integer makes Long.valueOf throw
        // NumberFormatException.
        helper.setText(R.id.date,format.format(new Date(Long.valueOf(item.getCreate_time()+"000"))));
        helper.setText(R.id.content,item.getContent());
    }
}
