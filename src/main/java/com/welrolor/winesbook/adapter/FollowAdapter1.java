/*
 * Binds a followed-company row: the company name, and a follow button whose selected state and
 * label come from is_concern, where 1 means followed.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.ConcernCompanyBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FollowAdapter1 extends BaseQuickAdapter<ConcernCompanyBean.List, BaseViewHolder> {
    BaseActivity activity;

    public FollowAdapter1(@LayoutRes int layoutResId, @Nullable List<ConcernCompanyBean.List> data, BaseActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConcernCompanyBean.List item) {
        helper.setText(R.id.name, item.getName());
        helper.getView(R.id.btn_follow).setSelected(item.getIs_concern() == 1);
        // An is_concern of 1 shows the data3 string; any other value, including 0, shows data2.
        helper.setText(R.id.btn_follow, item.getIs_concern() == 1 ? activity.getResources().getString(R.string.data3) : activity.getResources().getString(R.string.data2));
        // The toggle itself is left to the host through the child-click listener; this adapter
        // only reflects the current value.
        helper.addOnClickListener(R.id.btn_follow);
    }
}
