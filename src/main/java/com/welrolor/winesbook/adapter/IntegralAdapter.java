/*
 * Binds score history rows: type name, the action text, the score with a leading plus sign, and a
 * yyyy-MM-dd date from a seconds timestamp.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.data.UserScoreBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class IntegralAdapter extends BaseQuickAdapter<UserScoreBean.List, BaseViewHolder> {
    public IntegralAdapter(@LayoutRes int layoutResId, @Nullable List<UserScoreBean.List> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserScoreBean.List item) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        helper.setText(R.id.type, item.getType_name());
        // Appending 000 turns seconds into milliseconds, for example 60 becomes 60000;
        // DateFormat.format accepts the resulting Long as a millisecond count.
        helper.setText(R.id.time, simpleDateFormat.format(Long.valueOf(item.getCreate_time() + "000")));
        helper.setText(R.id.number, "+" + item.getScore());
        helper.setText(R.id.type2, item.getAction());
    }
}
