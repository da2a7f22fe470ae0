/*
 * Drives a filter panel in which each row is either a tag group (type 1) or a numeric range slider
 * (type 2). No row hands its choice back directly. Each row writes it into its own item through
 * setMore as a ScreenList of the item id, the basic sort as text and the chosen value. Clearing
 * every tag of a group sets that value back to null.
 */
package com.welrolor.winesbook.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.MoreBean;
import com.welrolor.winesbook.data.ScreenList;
import com.welrolor.winesbook.datalist.SeachItem;
import com.welrolor.winesbook.view.SrceenNumberView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SceenPopAdapter extends BaseMultiItemQuickAdapter<MoreBean.List, BaseViewHolder> {
    BaseActivity activity;

    public SceenPopAdapter(List<MoreBean.List> data, BaseActivity activity) {
        super(data);
        // The type each item reports picks its layout: 1 for the tag group, 2 for the range
        // slider.
        addItemType(1, R.layout.item_sceen1);
        addItemType(2, R.layout.item_sceen2);
        this.activity = activity;

    }

    @Override
    protected void convert(BaseViewHolder helper, MoreBean.List item) {
        switch (helper.getItemViewType()) {
            case 1:
                TextView name = helper.getView(R.id.name);
                ImageView iv = helper.getView(R.id.iv);
                name.setText(item.getName());
                TagFlowLayout tagFlowLayout = helper.getView(R.id.flow_search);
                initFlowLayout(tagFlowLayout, name, iv, item);
                break;
            case 2:
                helper.setText(R.id.tv_name, item.getName());
                // Until the slider moves, the label shows the full range; for example, min 10, max
                // 50 and unit "ml" give "10ml-50ml".
                helper.setText(R.id.tv_number, item.getMin() + item.getUnit() + "-" + item.getMax() + item.getUnit());
                SrceenNumberView sn_v = helper.getView(R.id.sn_v);
                sn_v.setData(item.getMax(), item.getMin(), item.getNumber());
                // A new listener is set on each bind and captures this helper and this item, so
                // slider moves always update the item the row is showing now.
                sn_v.setListener(new SrceenNumberView.onListener() {
                    @Override
                    public void OnListener(float left, float right) {
                        // Rounding to whole units decides which case applies. Example with min 10
                        // and max 50: left 8.6 and right 30.2 give l = 9 and r = 30, so the first
                        // branch shows "<30" and stores "0-30"; left 12 and right 40 show and
                        // store "12-40".
                        int l = Math.round(left);
                        int r = Math.round(right);
                        // The four branches cover every pairing of l below or not below min with r
                        // within or above max, and a 0 on either side of the stored range marks
                        // that end as open.
                        if (l < item.getMin() && r <= item.getMax()) {
                            helper.setText(R.id.tv_number, "<" + r + item.getUnit());
                            item.setMore(new ScreenList(item.getId(), String.valueOf(item.getBasic_sort()), "0-" + r));
                        } else if (l >= item.getMin() && r <= item.getMax()) {
                            helper.setText(R.id.tv_number, l + item.getUnit() + "-" + r + item.getUnit());
                            item.setMore(new ScreenList(item.getId(), String.valueOf(item.getBasic_sort()), l + "-" + r));

                        } else if (l >= item.getMin() && r > item.getMax()) {
                            helper.setText(R.id.tv_number, ">" + l + item.getUnit());
                            item.setMore(new ScreenList(item.getId(), String.valueOf(item.getBasic_sort()), l + "-" + 0));
                        } else if (l < item.getMin() && r > item.getMax()) {
                            helper.setText(R.id.tv_number, activity.getResources().getString(R.string.screen7));
                            item.setMore(new ScreenList(item.getId(), String.valueOf(item.getBasic_sort()), "0-" + 0));
                        }
                    }
                });

                break;
        }
    }

    private void initFlowLayout(TagFlowLayout tagFlowLayout, TextView name, ImageView iv, MoreBean.List item) {

        // One SeachItem for each value_list entry, in array order, so a tag's position indexes
        // straight back into this list.
        ArrayList<SeachItem> list = new ArrayList<>();
        for (int i = 0; i < item.getValue_list().length; i++) {
            SeachItem seachItem = new SeachItem();
            seachItem.setName(item.getValue_list()[i].getContent());
            list.add(seachItem);
        }

        TagAdapter<SeachItem> tagAdapter = new TagAdapter<SeachItem>(list) {
            @Override
            public View getView(FlowLayout parent, int position, SeachItem item) {
                TextView textView = (TextView) activity.getLayoutInflater().inflate(R.layout.textview_item_hot, null);
                textView.setText(item.getName());
                return textView;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Copied to a list only so it can be indexed; names are joined in the order the
                // set yields them, with no separator, so positions {0, 2} over "A", "B", "C" give
                // "AC".
                List<Integer> hashSetList = new ArrayList<>(selectPosSet);
                StringBuffer names = new StringBuffer();//所有选中的数据
                for (int i = 0; i < hashSetList.size(); i++) {
                    names.append(list.get(hashSetList.get(i)).getName());
                }
                // An empty selection, or a selection of only empty names, clears the row's filter
                // to null instead of storing an empty value.
                if (TextUtils.isEmpty(names.toString())) {
                    item.setMore(null);
                } else {
                    item.setMore(new ScreenList(item.getId(), String.valueOf(item.getBasic_sort()), names.toString()));
                }

            }
        });
    }
}
