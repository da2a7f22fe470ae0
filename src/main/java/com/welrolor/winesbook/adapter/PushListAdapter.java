/*
 * Binds message rows, each showing its content and its creation time as date and time.
 */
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
        // The row shows the message's own time; create_time is in seconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The long literal makes the multiplication use long arithmetic, so a large count of
        // seconds cannot wrap the int range; for example, 90 seconds becomes 90000 milliseconds.
        Date date = new Date(item.getCreate_time() * 1000L);//秒转换成毫秒
        // Formatted in the device's default time zone and locale.
        helper.setText(R.id.time,formatter.format(date));
        helper.setText(R.id.data,item.getContent());
    }
}
