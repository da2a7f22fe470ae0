/*
 * Binds comment rows: the avatar is loaded through Glide tied to the given activity, then the
 * nickname, a yyyy-MM-dd date and the comment text are set.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EvaluateAdapter extends BaseQuickAdapter<CommentDetailBean.List, BaseViewHolder> {
    BaseActivity activity;

    public EvaluateAdapter(@LayoutRes int layoutResId, @Nullable List<CommentDetailBean.List> data, BaseActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentDetailBean.List item) {
        Glide.with(activity).load(item.getAvatar()).into(((ImageView) helper.getView(R.id.title_picture)));
        helper.setText(R.id.name, item.getUser_nickname());

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // create_time is in seconds; append "000" to get milliseconds
        long time = item.getCreate_time();
        // For example, 86400 seconds becomes the text 86400000, one day in milliseconds; a value
        // of 0 becomes 0000, which parses to 0.
        String millisText = time + "000";
        long millis = Long.valueOf(millisText);
        Date date = new Date(millis);


        // The formatter uses the device's default locale and time zone, so the same timestamp can
        // show a different day on different devices.
        helper.setText(R.id.date, simpleDateFormat.format(date));


        helper.setText(R.id.content, item.getContent());
    }
}
