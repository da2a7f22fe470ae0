/*
 * Binds a sectioned list in which header rows show the section's header text in tv_date. Content
 * rows show a post drawn from the first entry of the section item's list, and their like, comment,
 * more and row buttons are forwarded to the adapter's child-click listener.
 */
package com.welrolor.winesbook.adapter;

import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.entity.MySection;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.adapter.RecListBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class CelebrityWineAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {
    BaseActivity activity;

    public CelebrityWineAdapter(int layoutResId, int sectionHeadResId,
                                ArrayList<MySection> data, BaseActivity activity) {
        super(layoutResId, sectionHeadResId, data);
        this.activity = activity;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MySection item) {
        helper.setText(R.id.tv_date, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
        // Only the first list entry is shown, so each content item needs at least one entry.
        RecListBean.List list = item.t.getList()[0];
        Glide.with(activity).load(list.getAvatar()).apply(new RequestOptions().circleCrop()).into((ImageView) helper.getView(R.id.iv_picture));
        helper.setText(R.id.title_name, list.getTitle());
        helper.setText(R.id.name, list.getUser_nickname());
        // The label is the localized vip string with the level appended directly, so level 3 gives
        // that string followed by 3.
        helper.setText(R.id.vip, activity.getResources().getString(R.string.vip) + list.getLevel());
        helper.setText(R.id.zan_number, list.getGood_count());
        helper.setText(R.id.tv_comment, list.getComment_count());

        // The like icon is selected only when is_good equals 1, and it is set on every bind so
        // recycled rows don't keep an old state.
        helper.getView(R.id.iv_zan).setSelected(list.getIs_good() == 1);

        helper.addOnClickListener(R.id.btn_zan);
        helper.addOnClickListener(R.id.btn_comment);
        helper.addOnClickListener(R.id.btn_more);
        helper.addOnClickListener(R.id.btn_layout);
    }


}
