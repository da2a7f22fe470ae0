package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.data.MyMessageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PushListAdapter extends BaseQuickAdapter<MyMessageBean.List, BaseViewHolder> {
    public PushListAdapter(@LayoutRes int layoutResId, @Nullable List<MyMessageBean.List> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyMessageBean.List item) {
        // Each bind stamps the row with the device clock at that moment, so the shown time changes
        // whenever the row is rebound.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        helper.setText(R.id.time,str);
        helper.setText(R.id.data,item.getContent());
    }
}
