/*
 * Binds mixed search results, and each item picks one of four registered row layouts by its type.
 * Type 1 is a plain name entry, types 2 and 3 are product-style rows with a favourite button, and
 * type 4 is a followable row with a follow count and a follow button. Each row type registers its
 * own row-level view as a child-click target, and types 2 to 4 also register their button, so the
 * listener can tell a row tap from a button tap by view id.
 */
package com.welrolor.winesbook.adapter;

import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.SearchBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchAdapter extends BaseMultiItemQuickAdapter<SearchBean.List, BaseViewHolder> {
    BaseActivity activity;

    public SearchAdapter(List<SearchBean.List> data, BaseActivity activity) {
        super(data);
        this.activity = activity;
        // Types 1 to 4 map to these layouts, and each case in convert expects the view ids of its
        // own layout.
        addItemType(1, R.layout.item_search);
        addItemType(2, R.layout.item_search1);
        addItemType(3, R.layout.item_search2);
        addItemType(4, R.layout.item_search3);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean.List item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.name, item.getName());
                // The row view is the only click target for a plain name entry.
                helper.addOnClickListener(R.id.search_layout);
                break;
            case 2:
                helper.setText(R.id.name, item.getName());
                helper.setText(R.id.tv_degrees, item.getDegree_name());
                helper.setText(R.id.tv_type, item.getOdor_name());
                helper.setText(R.id.tv_price, item.getPrice());
                helper.setText(R.id.tv_company, item.getMl());
                Glide.with(activity).load(item.getLogo()).into((ImageView) helper.getView(R.id.picture));
                helper.addOnClickListener(R.id.type1);
                helper.addOnClickListener(R.id.btn_ck);
                // The favourite state is set on the button itself, from is_favorite == 1, on every
                // bind.
                helper.getView(R.id.btn_ck).setSelected(item.getIs_favorite() == 1);
                break;
            case 3:
                helper.setText(R.id.name, item.getName());
                helper.setText(R.id.tv_type, item.getSort_name());
                helper.setText(R.id.tv_country, item.getCountry());
                helper.setText(R.id.tv_region, item.getCity());
                helper.setText(R.id.tv_type2, item.getOdor_name());
                Glide.with(activity).load(item.getLogo()).into((ImageView) helper.getView(R.id.picture));
                helper.addOnClickListener(R.id.type2);
                helper.addOnClickListener(R.id.btn_ck);
                helper.getView(R.id.btn_ck).setSelected(item.getIs_favorite() == 1);
                break;
            case 4:
                helper.setText(R.id.name, item.getName());
                helper.setText(R.id.tv_country, item.getCountry());
                helper.setText(R.id.tv_region, item.getCity());
                helper.setText(R.id.tv_type, item.getSort_name());
                // The count is shown with a fixed suffix label after it.
                helper.setText(R.id.tv_follow, String.valueOf(item.getConcern_count()) + "关注");
                Glide.with(activity).load(item.getLogo()).into((ImageView) helper.getView(R.id.picture));
                helper.addOnClickListener(R.id.type3);
                helper.addOnClickListener(R.id.btn_follow);

                // is_concern == 1 picks the followed text and selects the button; any other value
                // shows the follow text with the button not selected.
                helper.setText(R.id.btn_follow, item.getIs_concern() == 1 ? activity.getResources().getString(R.string.drand4) : activity.getResources().getString(R.string.drand3));
                helper.getView(R.id.btn_follow).setSelected(item.getIs_concern() == 1);
                break;
        }
    }
}
