/*
 * Lists comments from MyCommentBean.List. Each row shows the commenter's avatar, an image and
 * title of the commented article, the date and the comment text. The type field is given in the
 * constructor or changed through setType, and it decides whether btn_set_ok shows on every row.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.MyCommentBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCommentAdapter extends BaseQuickAdapter<MyCommentBean.List, BaseViewHolder> {
    BaseActivity activity;

    /**
     * A value of 1 shows btn_set_ok and any other value hides it. A change affects rows only when
     * they are next bound, so rows already on screen keep the old state until the adapter is
     * notified.
     */
    int type;

    public void setType(int type){
        this.type = type;
    }

    public MyCommentAdapter(@LayoutRes int layoutResId, @Nullable List<MyCommentBean.List> data, BaseActivity activity,int type) {
        super(layoutResId, data);
        this.activity = activity;
        this.type = type;

    }

    @Override
    protected void convert(BaseViewHolder helper, MyCommentBean.List item) {
        // setVisible hides with INVISIBLE rather than GONE, so a hidden button still takes its
        // space. This line and the listener run even when the item is null.
        helper.setVisible(R.id.btn_set_ok,type==1);
        helper.addOnClickListener(R.id.btn_set_ok);
        if (item!=null){
        Glide.with(activity).load(item.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) helper.getView(R.id.iv));
        // Item type 4 shows the article's logo; any other type shows its avatar.
        Glide.with(activity).load(item.getType()==4?item.getArticle().getLogo():item.getArticle().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) helper.getView(R.id.iv3));
        // Item type 2 shows the article's video_image; any other type shows its thumb.
        Glide.with(activity).load(item.getType()==2?item.getArticle().getVideo_image():item.getArticle().getThumb()).into((ImageView) helper.getView(R.id.iv2));
        helper.setText(R.id.name, item.getUser_nickname());
            // A new formatter is built on each bind. It uses the device's default time zone, so
            // the same timestamp can fall on different dates on different devices.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // create_time is in seconds; append "000" to get milliseconds
            helper.setText(R.id.time,sdf.format(new Date(Long.valueOf(item.getCreate_time()+"000"))));
        helper.setText(R.id.title, item.getContent());
        helper.setText(R.id.title_name, item.getArticle().getTitle());
        helper.setText(R.id.name2, item.getArticle().getName());}


    }

}
