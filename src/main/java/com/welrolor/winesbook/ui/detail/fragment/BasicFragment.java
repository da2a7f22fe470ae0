/*
 * Shows the name and content of each entry of one wine attribute as a vertical list. getInstance
 * stores the attribute in the arguments. initView reads it back and, when the attribute has at
 * least one entry, attaches a LinearLayoutManager and a ListAdapter over those entries. initData
 * is left empty, so all setup happens in initView.
 */
package com.welrolor.winesbook.ui.detail.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseFragment;
import com.welrolor.winesbook.base.BaseHolder;
import com.welrolor.winesbook.data.DetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Arrays;
import java.util.List;

public class BasicFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Read from the arguments that getInstance sets, so each instance, and one the system
     * recreates, shows its own attribute.
     */
    private DetailBean.WineAttr wineAttr;

    /**
     * Builds the fragment with the attribute stored under the "wineAttr" key, which is the same
     * key initView reads back.
     */
    public static Fragment getInstance(DetailBean.WineAttr wineAttr) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("wineAttr", wineAttr);
        BasicFragment fragment = new BasicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        wineAttr = (DetailBean.WineAttr) getArguments().getSerializable("wineAttr");
        // A null attribute or an empty entry array returns before any adapter is set, so the list
        // stays blank. getValue() itself must not return null at this point.
        if (wineAttr == null || wineAttr.getValue().length == 0)
            return;
        // Arrays.asList wraps the array rather than copying it, so the adapter shows the
        // attribute's own entries in array order.
        List<DetailBean.Value> attrs = Arrays.asList(wineAttr.getValue());
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        ListAdapter listAdapter = new ListAdapter(R.layout.item_text, attrs);
        rv.setAdapter(listAdapter);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_basic;
    }

    /**
     * Binds one entry to each row of item_text: getName goes to type_name and getContent goes to
     * name.
     */
    public class ListAdapter extends BaseQuickAdapter<DetailBean.Value, BaseHolder> {

        public ListAdapter(@LayoutRes int layoutResId, @Nullable List<DetailBean.Value> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseHolder helper, DetailBean.Value item) {
            helper.setText(R.id.type_name, item.getName());
            helper.setText(R.id.name, item.getContent());
        }
    }
}
