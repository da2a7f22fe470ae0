/*
 * Shows a company row from HistoryCompanyBean.List with name, country, city, sort, follower count
 * and logo, plus a follow button. The button's label and selected state both come from is_concern.
 * Its clicks go to the host's item child click listener, which can change that field and rebind
 * the row so label and state update together.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.data.HistoryCompanyBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 类描述：我的酒企列表
 *
 */

public class MyWineEnterprisesAdapter extends BaseQuickAdapter<HistoryCompanyBean.List, BaseViewHolder> {
    FragmentActivity activity;


    public MyWineEnterprisesAdapter(@LayoutRes int layoutResId,
                                    @Nullable List<HistoryCompanyBean.List> data,
                                    FragmentActivity activity) {
        super(layoutResId, data);
        this.activity = activity;

    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryCompanyBean.List item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.tv_country, item.getCountry());
        helper.setText(R.id.tv_region, item.getCity());
        helper.setText(R.id.tv_type, item.getSort_name());
        // String.valueOf ensures the text overload of setText is used; an int passed directly
        // would go to the overload that takes a string resource id.
        helper.setText(R.id.tv_follow, String.valueOf(item.getConcern_count()));
        Glide.with(activity).load(item.getLogo()).into((ImageView) helper.getView(R.id.picture));
        helper.addOnClickListener(R.id.btn_follow);
        // An is_concern of 1 gives the drand4 label and any other value gives drand3; the selected
        // state below follows the same test.
        helper.setText(R.id.btn_follow, item.getIs_concern() == 1 ? activity.getResources().getString(R.string.drand4) : activity.getResources().getString(R.string.drand3));
        helper.getView(R.id.btn_follow).setSelected(item.getIs_concern() == 1);


    }


}
