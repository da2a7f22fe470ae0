/*
 * Renders a collected entry from FavoriteWineRecBean.List. It shows the author's avatar cropped to
 * a circle, the title, nickname, a level label, like and comment counts and the like state. Four
 * children are registered: like, comment, more and the whole row layout. The host's item child
 * click listener tells them apart by view id.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.FavoriteWineRecBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 类描述：我的收藏列表3
 *
 */

public class MyCollectionThreeAdapter extends BaseQuickAdapter<FavoriteWineRecBean.List, BaseViewHolder> {
    BaseActivity activity;


    public MyCollectionThreeAdapter(@LayoutRes int layoutResId,
                                    @Nullable List<FavoriteWineRecBean.List> data,
                                    BaseActivity activity) {
        super(layoutResId, data);
        this.activity = activity;

    }

    @Override
    protected void convert(BaseViewHolder helper, FavoriteWineRecBean.List item) {
        Glide.with(activity).load(item.getAvatar()).apply(new RequestOptions().circleCrop()).into((ImageView) helper.getView(R.id.iv_picture));
        helper.setText(R.id.title_name, item.getTitle());
        helper.setText(R.id.name, item.getUser_nickname());
        // The level is appended directly to the string resource with no separator; for level 3 the
        // text is that string followed by "3".
        helper.setText(R.id.vip, activity.getResources().getString(R.string.vip) + item.getLevel());
        helper.setText(R.id.zan_number, item.getGood_count());
        helper.setText(R.id.tv_comment, item.getComment_count());
        // Like state comes only from is_good equal to 1 and is reset on every bind, because
        // holders are recycled.
        helper.getView(R.id.iv_zan).setSelected(item.getIs_good() == 1);


        helper.addOnClickListener(R.id.btn_zan);
        helper.addOnClickListener(R.id.btn_comment);
        helper.addOnClickListener(R.id.btn_more);
        helper.addOnClickListener(R.id.btn_layout);


    }


}
