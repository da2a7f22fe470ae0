/*
 * Shows the first entry of one wine attribute as a producer page: a header with a name, a follow
 * button label and an image pager, then one expandable level per sub-attribute. initView builds
 * the adapter over the shared list field, inflates and adds the header, and keeps references to
 * its name, button and pager. initData reads the attribute from the arguments and fills all of
 * them. Because initData uses the adapter and header views, initView has to run first.
 */
package com.welrolor.winesbook.ui.detail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.ManufacturingAdapter;
import com.welrolor.winesbook.adapter.entity.LevelItem;
import com.welrolor.winesbook.adapter.entity.Person;
import com.welrolor.winesbook.base.BaseFragment;
import com.welrolor.winesbook.data.DetailBean;
import com.welrolor.winesbook.view.NoXViewPager;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class ManufacturingEnterpriseFragment extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Created in initView over list; initData passes the filled list back through setNewData.
     */
    ManufacturingAdapter manufacturingAdapter;
    /**
     * name, btnFollow and vp are looked up in the inflated header rather than bound with BindView,
     * because the header lives inside the adapter and not in the fragment layout.
     */
    TextView name;
    Button btnFollow;
    /**
     * Read from the arguments that getInstance sets, so each instance, and one the system
     * recreates, shows its own attribute.
     */
    private DetailBean.WineAttr wineAttr;
    NoXViewPager vp;
    ArrayList<MultiItemEntity> list = new ArrayList<>();

    public static Fragment getInstance(DetailBean.WineAttr wineAttr) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("wineAttr", wineAttr);
        ManufacturingEnterpriseFragment fragment = new ManufacturingEnterpriseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        wineAttr = (DetailBean.WineAttr) getArguments().getSerializable("wineAttr");
        // The empty check makes a later call on the same instance skip the rebuild, so levels are
        // not added twice and the pager adapter is not replaced.
        if (list.size() == 0) {
            if (wineAttr == null)
                return;
            // Only the first entry is read. Each of its sub-attributes becomes a level titled by
            // its name, holding one Person child built from its content and name; for example, two
            // sub-attributes give two levels of one child each.
            for (int i = 0; i < wineAttr.getValue()[0].getAttr().length; i++) {
                DetailBean.Attr attrBean = wineAttr.getValue()[0].getAttr()[i];
                LevelItem levelItem = new LevelItem(attrBean.getName());
                levelItem.addSubItem(new Person(attrBean.getContent(), attrBean.getName()));
                list.add(levelItem);
            }
            manufacturingAdapter.setNewData(list);
            name.setText(wineAttr.getValue()[0].getName());
            // An Is_concern of 0 selects the data2 label; any other value selects data3.
            if (wineAttr.getValue()[0].getIs_concern() == 0) {
                btnFollow.setText(getString(R.string.data2));
            } else {
                btnFollow.setText(getString(R.string.data3));
            }
            ArrayList<View> views = new ArrayList<>();
            // The pager pages come straight from the first entry's banners. The count and each URL
            // are read from wineAttr whenever the pager asks for them, not copied into the
            // adapter.
            vp.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return wineAttr.getValue()[0].getBanner().length;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // The view is inflated with a null parent and cast directly, so the root of
                    // item_manufacturing_vp must be an ImageView.
                    ImageView iv = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_manufacturing_vp, null);
                    Glide.with(getActivity()).load(wineAttr.getValue()[0].getBanner()[position].getUrl()).into(iv);
                    Log.e("ssss", wineAttr.getValue()[0].getBanner()[position].getUrl());
                    // The page view itself is returned as the key object; isViewFromObject
                    // compares it by identity and destroyItem removes it.
                    container.addView(iv);
                    return iv;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });
        }
    }

    @Override
    protected void initView() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        manufacturingAdapter = new ManufacturingAdapter(list, getContext());
        // The header is inflated without a parent and handed to the adapter, so it scrolls with
        // the list above the levels.
        View headview = LayoutInflater.from(getContext()).inflate(R.layout.item_manufacturing_title, null);
        manufacturingAdapter.addHeaderView(headview);
        rv.setAdapter(manufacturingAdapter);
        name = headview.findViewById(R.id.name);
        btnFollow = headview.findViewById(R.id.btn_follow);
        vp = headview.findViewById(R.id.vp);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_m_e;
    }
}
