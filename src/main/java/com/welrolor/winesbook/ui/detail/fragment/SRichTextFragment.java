/*
 * Shows each entry of one wine attribute as an expandable level in a vertical list. initView
 * creates a ManufacturingAdapter over the shared list field. initData reads the attribute from the
 * arguments and turns every entry into a level titled by its title, holding one Person child built
 * from its content and title. It then passes the list back through setNewData, so initView must
 * have run first.
 */
package com.welrolor.winesbook.ui.detail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.ManufacturingAdapter;
import com.welrolor.winesbook.adapter.entity.LevelItem;
import com.welrolor.winesbook.adapter.entity.Person;
import com.welrolor.winesbook.base.BaseFragment;
import com.welrolor.winesbook.data.DetailBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class SRichTextFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    ManufacturingAdapter manufacturingAdapter;
    /**
     * Read from the arguments that getInstance sets, so each instance, and one the system
     * recreates, shows its own attribute.
     */
    private DetailBean.WineAttr wineAttr;
    /**
     * Filled only while empty, so a repeat initData on the same instance adds no duplicate levels.
     */
    ArrayList<MultiItemEntity> list = new ArrayList<>();

    @Override
    protected void initData() {
        wineAttr = (DetailBean.WineAttr) getArguments().getSerializable("wineAttr");
        if (list.size() == 0) {
            // Walks the entries themselves, whereas ManufacturingEnterpriseFragment walks the
            // sub-attributes of the first entry. For example, three entries give three levels,
            // each with one child.
            for (int i = 0; i < wineAttr.getValue().length; i++) {
                DetailBean.Value value = wineAttr.getValue()[i];
                LevelItem levelItem = new LevelItem(value.getTitle());
                levelItem.addSubItem(new Person(value.getContent(), value.getTitle()));
                list.add(levelItem);
            }
            manufacturingAdapter.setNewData(list);
        }
    }

    @Override
    protected void initView() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        manufacturingAdapter = new ManufacturingAdapter(list, getContext());
        rv.setAdapter(manufacturingAdapter);

    }

    @Override
    protected int setLayoutId() {
        // Uses the same fragment_winemaker layout as WinemakerFragment; only its rv view is used
        // here.
        return R.layout.fragment_winemaker;
    }

    public static Fragment getInstance(DetailBean.WineAttr wineAttr) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("wineAttr", wineAttr);
        SRichTextFragment fragment = new SRichTextFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
