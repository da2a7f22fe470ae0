/*
 * Shows a single-choice list of names in which the one row whose position equals the public type
 * field gets a check mark.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.datalist.SeachItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomePopAdapter extends BaseQuickAdapter<SeachItem, BaseViewHolder> {
    /**
     * The default of -1 matches no position, so nothing is checked; changing it takes effect only
     * when rows are rebound.
     */
    public int type = -1;

    public HomePopAdapter(@LayoutRes int layoutResId, @Nullable List<SeachItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SeachItem item) {
        helper.setText(R.id.tv_name, item.getName());
        // the view type carries the selected position
        helper.setVisible(R.id.iv_ck, helper.getAdapterPosition() == helper.getItemViewType());
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }
}
