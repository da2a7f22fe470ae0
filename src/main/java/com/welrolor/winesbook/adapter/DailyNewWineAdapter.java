/*
 * Binds a list that mixes date header rows with wine rows, choosing the layout from the view type
 * each entry reports: type 1 maps to item_daily1 and type 2 to item_daily2.
 */
package com.welrolor.winesbook.adapter;

import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.adapter.NewListBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DailyNewWineAdapter extends BaseMultiItemQuickAdapter<NewListBean.AllList, BaseViewHolder> {
    BaseActivity activity;

    public DailyNewWineAdapter(List<NewListBean.AllList> data, BaseActivity activity) {
        super(data);
        addItemType(1, R.layout.item_daily1);
        addItemType(2, R.layout.item_daily2);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewListBean.AllList item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_date, item.getDate());
                break;
            case 2:

                // A wine row shows only the first entry of its list, so it needs at least one.
                NewListBean.List list=item.getList()[0];
                Glide.with(activity).load(list.getThumb()).into((ImageView) helper.getView(R.id.picture));
                helper.setText(R.id.name, list.getTitle());
                helper.setText(R.id.tv_degrees, list.getDegree_name());
                helper.setText(R.id.tv_type, list.getOdor_name());
                helper.setText(R.id.tv_price, list.getPrice());
                helper.setText(R.id.tv_company, list.getMl());
                // The iv_ck icon shows the favourite state while taps are registered on btn_ck, so
                // the icon changes only when the row is bound again with updated data.
                helper.getView(R.id.iv_ck).setSelected(list.getIs_favorite()==1);
                helper.addOnClickListener(R.id.btn_ck);
                break;
        }
    }
}
