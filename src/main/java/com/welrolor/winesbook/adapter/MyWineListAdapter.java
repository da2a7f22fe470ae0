/*
 * Binds an entry from HistoryrEecBean.List with a thumbnail, title, nickname, a level label, like
 * and comment counts and the like state. Like, comment, more and the row layout are each
 * registered as child click targets. The host acts on them by view id, for example by toggling
 * is_good and rebinding the row.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.data.HistoryrEecBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 类描述：我的酒单
 *
 */

public class MyWineListAdapter extends BaseQuickAdapter<HistoryrEecBean.List, BaseViewHolder> {
    FragmentActivity activity;


    public MyWineListAdapter(@LayoutRes int layoutResId,
                             @Nullable List<HistoryrEecBean.List> data,
                             FragmentActivity activity) {
        super(layoutResId, data);
        this.activity = activity;

    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryrEecBean.List item) {
        Glide.with(activity).load(item.getThumb()).into((ImageView) helper.getView(R.id.iv_picture));
        helper.setText(R.id.title_name, item.getTitle());
        helper.setText(R.id.name, item.getUser_nickname());
        // The level follows the resource string directly, with no separator.
        helper.setText(R.id.vip, activity.getResources().getString(R.string.vip) + item.getLevel());
        helper.setText(R.id.zan_number, item.getGood_count());
        helper.setText(R.id.tv_comment, item.getComment_count());
        // Any is_good other than 1 deselects the icon, clearing state left from a recycled holder.
        helper.getView(R.id.iv_zan).setSelected(item.getIs_good() == 1);


        helper.addOnClickListener(R.id.btn_zan);
        helper.addOnClickListener(R.id.btn_comment);
        helper.addOnClickListener(R.id.btn_more);
        helper.addOnClickListener(R.id.btn_layout);


    }


}
