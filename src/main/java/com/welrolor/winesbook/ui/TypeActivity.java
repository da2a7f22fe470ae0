/*
 * Lets the user pick a country, or a city and then one of its regions, and hands the choice back
 * to the calling screen. The "type" extra picks the mode: 2 builds a one-page pager of countries
 * and 3 builds a two-page pager of cities and then regions, both from lists in ConstantUtil. Taps
 * store the picked text in name, city or region and move a single check mark in each list. In the
 * region mode, a city tap refills list2 and moves the pager to its second page. The btn_Reset
 * button returns those fields with the mode as result code, and back steps from the region page to
 * the city page before it closes the screen.
 */
package com.welrolor.winesbook.ui;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.HomePopAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.datalist.SeachItem;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.view.NoViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class TypeActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.btn_Reset)
    TextView btnReset;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.vp)
    NoViewPager vp;

    int type;//2国别 3产区
    /**
     * Only name is set in country mode, and only city and region in region mode. All three go into
     * the result intent, so unset ones come back as null.
     */
    String name;
    String city;
    String region;

    /**
     * Each holds the check-mark view last shown in its list (countries, cities and regions), so the
     * previous mark can be hidden and only one stays visible per list.
     */
    View countryCheck, cityCheck, regionCheck;

    /**
     * list1 holds each city once and feeds page 0. list2 holds the regions of the tapped city and
     * feeds page 1, and it is cleared and refilled on every city tap.
     */
    ArrayList<SeachItem> list1 = new ArrayList<>();
    ArrayList<SeachItem> list2 = new ArrayList<>();

    /**
     * Both are kept so that a tap on page 0 can push the new list2 into page 1's adapter.
     * homePopAdapter2 stays null until page 1 has been instantiated.
     */
    HomePopAdapter homePopAdapter1, homePopAdapter2;

    @Override
    protected int getLayoutId() {
        return R.layout.pop_p5;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
        // With no extra the default 0 matches neither branch, so no pager adapter is set and the
        // title is left as it is.
        type = getIntent().getIntExtra("type", 0);
        if (type == 2) {
            titleName.setText("选择国别");
            initvp1();
        } else if (type == 3) {
            titleName.setText("选择产区");
            initvp2();
        }
    }

    private void initvp1() {
        // One entry per country, in the order of ConstantUtil.countryDataBeen, carrying its name
        // and id.
        ArrayList<SeachItem> list = new ArrayList<>();
        for (int i = 0; i < ConstantUtil.countryDataBeen.size(); i++) {
            SeachItem seachItem = new SeachItem();
            seachItem.setName(ConstantUtil.countryDataBeen.get(i).getCountry_name());
            seachItem.setId(ConstantUtil.countryDataBeen.get(i).getId());
            list.add(seachItem);
        }
        vp.setAdapter(new PagerAdapter() {
            // 国别一页，产区两页（城市、产区）
            @Override
            public int getCount() {
                return type - 1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Inflated without a parent and then added to the container by hand. The view
                // itself is returned as the page key, which isViewFromObject checks by identity
                // and destroyItem removes.
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_pp, null);
                RecyclerView popRv = view.findViewById(R.id.rv);
                popRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                final HomePopAdapter homePopAdapter = new HomePopAdapter(R.layout.item_pop_tv, list);
                popRv.setAdapter(homePopAdapter);

                container.addView(view);
                homePopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Stores the tapped row index in the adapter's type field.
                        homePopAdapter.type = position;
                        name = ((TextView) view.findViewById(R.id.tv_name)).getText().toString();

                        if (countryCheck != null) {
                            countryCheck.setVisibility(View.GONE);
                        }
                        View checkMark = view.findViewById(R.id.iv_ck);
                        checkMark.setVisibility(View.VISIBLE);
                        countryCheck = checkMark;
                    }
                });

                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private void initvp2() {
        // Deduplicates cities by name with a linear scan of list1, so the first entry of each city
        // supplies its id. For example, entries with cities A, B, A give list1 = [A (first entry's
        // id), B].
        for (int i = 0; i < ConstantUtil.brandRegionDataBeen.size(); i++) {
            boolean listed = false;
            for (int j = 0; j < list1.size(); j++) {
                if (list1.get(j).getName().equals(ConstantUtil.brandRegionDataBeen.get(i).getCity())) {
                    listed = true;
                }
            }
            if (!listed) {
                SeachItem seachItem = new SeachItem();
                seachItem.setName(ConstantUtil.brandRegionDataBeen.get(i).getCity());
                seachItem.setId(ConstantUtil.brandRegionDataBeen.get(i).getId());
                list1.add(seachItem);
            }
        }
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return type - 1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {

                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_pp, null);
                RecyclerView popRv = view.findViewById(R.id.rv);
                popRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                // One adapter class for both pages. The position picks the list, and the adapter
                // is saved so the city page can reach the region page's adapter later.
                final HomePopAdapter homePopAdapter = new HomePopAdapter(R.layout.item_pop_tv, null);
                if (position == 0) {
                    homePopAdapter.setNewData(list1);
                    homePopAdapter1 = homePopAdapter;
                } else {
                    homePopAdapter.setNewData(list2);
                    homePopAdapter2 = homePopAdapter;
                }
                popRv.setAdapter(homePopAdapter);
                container.addView(view);
                homePopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        homePopAdapter.type = position;
                        // Which list was tapped is read from the pager's current page. Scrolling
                        // is switched on only around the programmatic page change and switched off
                        // again right after it.
                        if (vp.getCurrentItem() == 0) {
                            city = ((TextView) view.findViewById(R.id.tv_name)).getText().toString();
                            if (cityCheck != null) {
                                cityCheck.setVisibility(View.GONE);
                            }
                            View checkMark = view.findViewById(R.id.iv_ck);
                            checkMark.setVisibility(View.VISIBLE);
                            cityCheck = checkMark;
                            vp.setScroll(true);
                            vp.setCurrentItem(1);
                            vp.setScroll(false);
                            // Rebuilt on every city tap, so regions from an earlier city, and the
                            // one picked there, never remain. Region entries carry only a name, no
                            // id.
                            region = null;
                            list2.clear();
                            // list1 holds each city once, so the row's entry is the first one of
                            // that city in the full list, not the one at the row's position.
                            int index = 0;
                            while (!city.equals(ConstantUtil.brandRegionDataBeen.get(index).getCity())) index++;
                            for (int i = 0; i < ConstantUtil.brandRegionDataBeen.get(index).getRegion_list().size(); i++) {
                                SeachItem seachItem = new SeachItem();
                                seachItem.setName(ConstantUtil.brandRegionDataBeen.get(index).getRegion_list().get(i).getName());
                                list2.add(seachItem);
                            }
                            // Clears the stored row index before the new regions are shown. If
                            // page 1 has not been built yet, its adapter gets the filled list2
                            // when instantiateItem runs.
                            if (homePopAdapter2 != null) {
                                homePopAdapter2.type = -1;
                                homePopAdapter2.setNewData(list2);
                            }
                        } else {
                            // Page 1 only records the region. The city picked on page 0 stays as
                            // it was.
                            region = ((TextView) view.findViewById(R.id.tv_name)).getText().toString();
                            if (regionCheck != null) {
                                regionCheck.setVisibility(View.GONE);
                            }
                            View checkMark = view.findViewById(R.id.iv_ck);
                            checkMark.setVisibility(View.VISIBLE);
                            regionCheck = checkMark;
                        }

                    }
                });

                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }

    @OnClick({R.id.btn_back, R.id.btn_Reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                if (vp.getCurrentItem() == 1) {
                    vp.setScroll(true);
                    vp.setCurrentItem(0);
                    vp.setScroll(false);
                } else
                    finish();
                break;
            case R.id.btn_Reset:
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("city", city);
                intent.putExtra("region", region);
                setResult(type, intent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the region page returns to the city page and keeps city and region as they are.
        // On any other page the screen finishes, and super is not called.
        if (vp.getCurrentItem() == 1) {
            vp.setScroll(true);
            vp.setCurrentItem(0);
            vp.setScroll(false);
        } else
            finish();
    }

}
