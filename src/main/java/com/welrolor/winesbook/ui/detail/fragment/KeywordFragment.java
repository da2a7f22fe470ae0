/*
 * Lays out the content strings of one wine attribute as keywords in a four-column vertical grid.
 * initView creates the grid and a KeyWordAdapter over the shared list field. initData then fills
 * that list from the attribute in the arguments and hands it back through setNewData, so it relies
 * on initView having run first to create keyWordAdapter.
 */
package com.welrolor.winesbook.ui.detail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.KeyWordAdapter;
import com.welrolor.winesbook.base.BaseFragment;
import com.welrolor.winesbook.data.DetailBean;

import java.util.ArrayList;

public class KeywordFragment extends BaseFragment {


    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Read from the arguments that getInstance sets, so each instance, and one the system
     * recreates, shows its own attribute.
     */
    private DetailBean.WineAttr wineAttr;
    KeyWordAdapter keyWordAdapter;
    /**
     * This backing list is shared with the adapter and is only filled while empty, so a second
     * initData call on the same instance adds no duplicates.
     */
    ArrayList<String> list = new ArrayList<>();

    public static Fragment getInstance(DetailBean.WineAttr wineAttr) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("wineAttr", wineAttr);
        KeywordFragment fragment = new KeywordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        wineAttr = (DetailBean.WineAttr) getArguments().getSerializable("wineAttr");
        if (list.size() == 0) {
            // Adds one keyword per entry, in array order. For example, entries with contents a, b
            // and c give the list [a, b, c].
            for (int i = 0; i < wineAttr.getValue().length; i++) {
                list.add(wineAttr.getValue()[i].getContent());
            }
            keyWordAdapter.setNewData(list);
        }
    }

    @Override
    protected void initView() {

        // Four spans per row, so the keywords start a new row after every fourth item.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        keyWordAdapter = new KeyWordAdapter(R.layout.item_key_word, list);
        rv.setAdapter(keyWordAdapter);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_keyword;
    }
}
