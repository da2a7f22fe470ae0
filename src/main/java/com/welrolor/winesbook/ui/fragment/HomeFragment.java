/*
 * Home screen that lists brands under letter headers, with the server's top brands pinned above
 * them, and lets the user narrow the list by category, country, producing area and aroma. initData
 * sets up the RecyclerView, the sticky header decoration and the letter index bar, then loads the
 * brand list and the city lists. Each index() result waits for a filters() request; the two are
 * then merged by setDataList, which also stores the filter option lists. Every filter change, from
 * a tag pop-up or from screenCountry and screenBrandRegion, updates a field and calls index()
 * again, which rebuilds the whole list.
 */
package com.welrolor.winesbook.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.HomeAdapter;
import com.welrolor.winesbook.base.BaseFragment;
import com.welrolor.winesbook.data.Filter;
import com.welrolor.winesbook.data.GetCiity;
import com.welrolor.winesbook.data.Index;
import com.welrolor.winesbook.datalist.SeachItem;
import com.welrolor.winesbook.location.CityPicker;
import com.welrolor.winesbook.location.adapter.OnPickListener;
import com.welrolor.winesbook.location.model.City;
import com.welrolor.winesbook.location.model.HotCity;
import com.welrolor.winesbook.location.model.LocatedCity;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.sql.BrandRegionDataBean;
import com.welrolor.winesbook.sql.CountryDataBean;
import com.welrolor.winesbook.sql.DataBaseDao;
import com.welrolor.winesbook.sql.DataBean;
import com.welrolor.winesbook.sql.OdorDataBean;
import com.welrolor.winesbook.sql.SortDataBean;
import com.welrolor.winesbook.ui.ScreenActivity;
import com.welrolor.winesbook.ui.SearchActivity;
import com.welrolor.winesbook.ui.TypeActivity;
import com.welrolor.winesbook.ui.brand.DrandActivity;
import com.welrolor.winesbook.ui.scancode.CommonScanActivity;
import com.welrolor.winesbook.ui.scancode.utils.Constant;
import com.welrolor.winesbook.util.CharacterParser;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.PinyinComparator;
import com.welrolor.winesbook.util.toast.ToastUtil;
import com.welrolor.winesbook.view.HoverItemDecoration;
import com.welrolor.winesbook.view.IndexView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.search_layout)
    RelativeLayout searchLayout;
    @BindView(R.id.cq)
    ImageView cq;
    @BindView(R.id.pl)
    ImageView pl;
    @BindView(R.id.gb)
    ImageView gb;
    @BindView(R.id.xx)
    ImageView xx;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.dialog)
    TextView dialog;
    @BindView(R.id.index_view)
    IndexView indexView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ctl)
    CollapsingToolbarLayout ctl;
    @BindView(R.id.btn_pl)
    RelativeLayout btnPl;
    @BindView(R.id.btn_gb)
    RelativeLayout btnGb;
    @BindView(R.id.btn_cq)
    RelativeLayout btnCq;
    @BindView(R.id.btn_xx)
    RelativeLayout btnXx;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.btn_location)
    RelativeLayout btnLocation;
    @BindView(R.id.btn_search)
    TextView btnSearch;
    @BindView(R.id.btn_scanning)
    RelativeLayout btnScanning;
    @BindView(R.id.btn_screen)
    ImageView btnScreen;
    @BindView(R.id.tv_cq)
    TextView tvCq;
    @BindView(R.id.tv_gb)
    TextView tvGb;
    @BindView(R.id.tv_pl)
    TextView tvPl;
    @BindView(R.id.tv_xx)
    TextView tvXx;
    HoverItemDecoration hoverItemDecoration;
    LinearLayoutManager layoutManager;
    /**
     * Items shown in whichever tag pop-up was opened last; initFlowLayout clears and refills it,
     * and the tag adapter and click listener read it by position.
     */
    ArrayList<SeachItem> list = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private DataBaseDao dataBaseDao;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Backing list for the adapter and the header decoration: top brands first, then all other
     * brands sorted by letter. Both read it by position, so it must stay in step with what the
     * adapter shows.
     */
    private List<DataBean> userBeans = new ArrayList<>();
    /**
     * Latest pop-up, kept so a tag click inside it can dismiss it.
     */
    private PopupWindow window;
    private List<DataBean> topBataBeen = new ArrayList<>();
    /**
     * Filter fields are null until first set and are passed to index() as they are; clearing a tag
     * selection sets category or aromaType to an empty string, not null.
     */
    private String category;//品类ID
    private String differentCountries;//国别
    private String producingArea;// 产区-brand-city
    private String region;// 细分地区-brand-region
    private String aromaType;//香型
    /**
     * Option lists from the filters response; they stay null until the first successful
     * setDataList, and PopView checks this before opening.
     */
    private List<OdorDataBean> odorDataBeen;
    private List<CountryDataBean> countryDataBeen;
    private List<BrandRegionDataBean> brandRegionDataBeen;
    private List<SortDataBean> sortDataBeen;
    private String s;
    private List<HotCity> hotCities = new ArrayList<>();
    private List<HotCity> historyCities = new ArrayList<>();
    String top_sql;

    String all_sql;

    /**
     * Returns a new fragment on each call; no instance is reused.
     */
    public static Fragment getInstance() {
        return new HomeFragment();
    }

    @Override
    protected void initData() {
        // The layout manager is kept in a field because the letter index bar scrolls through it.
        layoutManager = new LinearLayoutManager(mActivity);
        rv.setLayoutManager(layoutManager);
        homeAdapter = new HomeAdapter(R.layout.item_home, userBeans, getContext());
        rv.setAdapter(homeAdapter);
        // The decoration asks for the header text of each position, so it reads the sort letter
        // from the same userBeans list the adapter shows.
        hoverItemDecoration = new HoverItemDecoration(mActivity, new HoverItemDecoration.BindItemTextCallback() {
            @Override
            public String getItemText(int position) {
                return userBeans.get(position).getSortLetters();
            }
        });

        rv.addItemDecoration(hoverItemDecoration);
        initIndexView();
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction of the app bar that has collapsed, used to fade the search bar. For
                // example, an offset of -150 with a scroll range of 300 gives 0.5, so alpha is
                // 0.5; fully collapsed gives alpha 0.
                float collapsed = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
                searchLayout.setAlpha(1 - collapsed);
            }
        });

        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Opens the brand page for the tapped row, passing that brand's id.
                Intent intent = new Intent(getActivity(),DrandActivity.class);
                intent.putExtra("id", homeAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        // The brand list and the city lists are requested separately, and neither waits for the
        // other.
        index();
        get_city();
    }

    /**
     * Requests the brand list with the five current filter values. Only code 20000 counts as
     * success; any other code or an error leaves the list as it was. On success, the result is
     * handed on to filter() rather than shown directly.
     */
    private void index() {
        ApiStore.createApi(ApiService.class).index("android", ConstantUtil.TOKEN, category, differentCountries, producingArea, region, aromaType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Index>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull Index index) {
                if (index.getCode() == 20000) {
                    List<Index.BrandListBean> top = index.getData().getTop();
                    List<Index.BrandListBeanSize> brand_list = index.getData().getBrand_list();
                    filter(brand_list, top);
                }

            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Loads the hot and history cities for the city picker. Names are wrapped in HotCity with
     * empty second and third fields. Entries are appended without clearing, and until this call
     * succeeds the picker gets empty lists.
     */
    private void get_city() {
        ApiStore.createApi(ApiService.class).get_city(ConstantUtil.TOKEN, "android").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetCiity>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull GetCiity getCity) {
                if (getCity.getCode() == 20000) {
                    GetCiity.DataBean data = getCity.getData();

                    for (int i = 0; i < data.getHot_city().size(); i++) {
                        hotCities.add(new HotCity(data.getHot_city().get(i), "", ""));
                    }
                    for (int i = 0; i < data.getHistory_list().size(); i++) {
                        historyCities.add(new HotCity(data.getHistory_list().get(i), "", ""));
                    }
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }

        });
    }

    /**
     * Second step after index(): fetches the filter options and the total wine count, then builds
     * the list from both responses together. The options are fetched again on every index() call,
     * so each filter change makes two requests.
     */
    private void filter(List<Index.BrandListBeanSize> brand_list, List<Index.BrandListBean> top) {
        ApiStore.createApi(ApiService.class).filters().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Filter>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull Filter filter) {
                if (filter.getCode() == 20000) {
                    // The search button shows the catalogue size, for example "已收录1200款酒品" for a
                    // count of 1200.
                    btnSearch.setText("已收录" + filter.getData().getWine_count() + "款酒品");
                    setDataList(brand_list, top, filter.getData());

                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }

        });
    }

    /**
     * Turns the grouped brand list and the top list into DataBean rows. userBeans is cleared
     * first, so each call replaces the previous result rather than adding to it.
     */
    private void setDataList(List<Index.BrandListBeanSize> brand_list, List<Index.BrandListBean> top, Filter.Data data) {
        userBeans.clear();
        // Groups are flattened into one list; the grouping is not kept because filledData
        // recomputes letters and sorts everything anyway.
        for (int i = 0; i < brand_list.size(); i++) {
            Index.BrandListBeanSize brandListBeanSize = brand_list.get(i);
            List<Index.BrandListBean> list = brandListBeanSize.getList();
            String name1 = brandListBeanSize.getName();
            for (int j = 0; j < list.size(); j++) {
                Index.BrandListBean brandListBean = list.get(j);
                DataBean dataBean = new DataBean(brandListBean.getId(), brandListBean.getCompany_id(), brandListBean.getSort_id(), brandListBean.getOdor_id(), brandListBean.getName(), brandListBean.getSort_name(), brandListBean.getOdor_name(), brandListBean.getLogo(), brandListBean.getInitial(), brandListBean.getCountry(), brandListBean.getCity(), brandListBean.getRegion(), brandListBean.getSearch_count(), brandListBean.getView_count(), brandListBean.getRemark(), brandListBean.getStatus(), brandListBean.getIs_recommend(), brandListBean.getCreate_time(), brandListBean.getUpdate_time(), brandListBean.getDelete_time());
                userBeans.add(dataBean);

            }
        }
        List<DataBean> tops = new ArrayList<>();
        for (int i = 0; i < top.size(); i++) {
            Index.BrandListBean brandListBean = top.get(i);
            DataBean dataBean = new DataBean(brandListBean.getId(), brandListBean.getCompany_id(), brandListBean.getSort_id(), brandListBean.getOdor_id(), brandListBean.getName(), brandListBean.getSort_name(), brandListBean.getOdor_name(), brandListBean.getLogo(), brandListBean.getInitial(), brandListBean.getCountry(), brandListBean.getCity(), brandListBean.getRegion(), brandListBean.getSearch_count(), brandListBean.getView_count(), brandListBean.getRemark(), brandListBean.getStatus(), brandListBean.getIs_recommend(), brandListBean.getCreate_time(), brandListBean.getUpdate_time(), brandListBean.getDelete_time());
            tops.add(dataBean);
        }
        // Only the non-top brands get sort letters and are sorted. The top brands are then
        // inserted at index 0 in server order, so they stay ahead of all letter sections.
        userBeans = filledData(userBeans);
        userBeans.addAll(0, tops);
        homeAdapter.setNewData(userBeans);
        // Each option list is stored both here, for the pop-ups, and in ConstantUtil's static
        // fields.
        ConstantUtil.odorDataBeen = odorDataBeen = data.getOdor();
        ConstantUtil.countryDataBeen = countryDataBeen = data.getCountry();
        ConstantUtil.brandRegionDataBeen = brandRegionDataBeen = data.getRegion();
        ConstantUtil.sortDataBeen = sortDataBeen = data.getSort();
        // Tells the decoration how many leading rows are top brands, matching the number inserted
        // at index 0.
        hoverItemDecoration.setTopNumber(top.size());
    }


    @Override
    protected void initView() {
        // filledData depends on the parser and comparator created here, so this must run before
        // any brand data arrives.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

    }
    /**
     * Connects the side letter bar to the list: touching a letter scrolls so that the first row
     * with that letter is at the top.
     */
    private void initIndexView() {
        indexView.setShowTextDialog(dialog);
        indexView.setOnTouchingLetterChangedListener(new IndexView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // -1 means no row has that letter; the list then stays where it is.
                int position = getPositionForSection(s);
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                    layoutManager.setStackFromEnd(false);
                }

            }
        });

    }

    /**
     * Linear scan from the start that returns the first row whose sort letter equals s. Because
     * the list is sorted, that row begins the letter's section. Top rows come first in the scan,
     * but filledData never assigns their letters.
     */
    public int getPositionForSection(String s) {
        int length = userBeans.size();
        for (int i = 0; i < length; i++) {
            String sortStr = userBeans.get(i).getSortLetters();
            if (sortStr.equals(s)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 为数据设置拼音首字母并按首字母排序
     */
    private List<DataBean> filledData(List<DataBean> data) {

        for (int i = 0; i < data.size(); i++) {
            // A brand with an empty name goes into the "#" section.
            if ("".equals(data.get(i).getName())) {
                data.get(i).setSortLetters("#");
                continue;
            }
            String pinyin = characterParser.getSelling(data.get(i).getName());
            // Only the first character of the converted name decides the section; any non-letter
            // first character, such as a digit, gives "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                data.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                data.get(i).setSortLetters("#");
            }
        }
        // Sorts in place; the list passed in is also the one returned.
        Collections.sort(data, pinyinComparator);
        return data;
    }


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_home;
    }

    @OnClick({R.id.btn_location, R.id.btn_search, R.id.btn_scanning, R.id.btn_screen,R.id.btn_pl, R.id.btn_gb, R.id.btn_cq, R.id.btn_xx})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_location:
                // The picker is seeded with the city text currently shown as the located city,
                // plus the hot and history lists loaded by get_city. Picking a city only changes
                // the label and does not re-query brands.
                CityPicker.from(getActivity())
                        .enableAnimation(true)
                        .setAnimationStyle(R.style.popwindow_anim_style)
                        .setLocatedCity(new LocatedCity(location.getText().toString(), "", ""))
                        .setHotCities(hotCities)
                        .setHistory(historyCities)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                location.setText(data.getName());
                            }

                            @Override
                            public void onLocate() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .show();
                break;
            case R.id.btn_search:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.btn_scanning:
                // Without camera permission, the tap only asks for it with request code 1 and the
                // scanner does not open; the user must tap again once permission is granted.
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CAMERA}, 1);
                } else {
                    intent = new Intent(getContext(), CommonScanActivity.class);
                    intent.putExtra(Constant.REQUEST_SCAN_MODE, Constant.REQUEST_SCAN_MODE_ALL_MODE);
                    startActivity(intent);
                }
                break;
            case R.id.btn_screen:
                startActivity(new Intent(getContext(), ScreenActivity.class));
                break;
            case R.id.btn_pl:
                PopView(btnPl, tvPl, pl, 1);
                break;
            case R.id.btn_gb:
                // Country selection happens in TypeActivity with type 2, and its result is
                // requested with code 2.
                intent = new Intent(getContext(), TypeActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 2);
                break;
            case R.id.btn_cq:
                // A producing area can only be picked after a country is set; otherwise a toast is
                // shown and nothing opens.
                if (TextUtils.isEmpty(differentCountries)) {
                    ToastUtil.show(getActivity(),getResources().getString(R.string.home));
                    return;
                }
                intent = new Intent(getContext(), TypeActivity.class);
                intent.putExtra("type", 3);
                startActivityForResult(intent, 3);
                break;
            case R.id.btn_xx:
                PopView(btnXx, tvXx, xx, 4);
                break;
        }
    }

    /**
     * Opens a drop-down tag list under btn. type 1 shows categories and type 4 shows aromas, and
     * the icon shows the open state until the window is dismissed.
     */
    private void PopView(RelativeLayout btn, TextView tv, ImageView icon, int type) {
        // Both lists are null until the filters response has arrived; till then no pop-up opens.
        if (sortDataBeen == null || odorDataBeen == null) return;
        // The open-state icon; the dismiss listener and a tag click both restore bicon_05.
        icon.setBackground(getResources().getDrawable(R.mipmap.bicon_06));

        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_pl, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT - btn.getBottom());

        TagFlowLayout tagFlowLayout = view.findViewById(R.id.flow_search);
        initFlowLayout(tagFlowLayout, tv, icon, type);
        // Focusable, so touches outside the window close it.
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setBackgroundDrawable(getResources().getDrawable(R.color.black2));
        window.setAnimationStyle(R.style.AnimTopMiddle);
        //设置popupWindow显示的位置，参照btn控件
        window.showAsDropDown(btn);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                icon.setBackground(getResources().getDrawable(R.mipmap.bicon_05));
            }
        });
    }

    /**
     * Fills the shared list for the chosen type and binds it to the flow layout. A tap applies the
     * tapped tag to the matching filter and reloads the brands. Types other than 1 and 4 leave the
     * list empty.
     */
    private void initFlowLayout(TagFlowLayout flowSearch, final TextView tv, final ImageView icon, final int type) {
        list.clear();
        SeachItem seachItem;
        switch (type) {
            case 1:
                for (int j = 0; j < sortDataBeen.size(); j++) {
                    seachItem = new SeachItem();
                    seachItem.setName(sortDataBeen.get(j).getSort_name());
                    seachItem.setId(sortDataBeen.get(j).getId());
                    list.add(seachItem);
                }
                break;
            case 4:
                for (int j = 0; j < odorDataBeen.size(); j++) {
                    seachItem = new SeachItem();
                    seachItem.setName(odorDataBeen.get(j).getOdor_name());
                    seachItem.setId(odorDataBeen.get(j).getId());
                    list.add(seachItem);
                }
                break;
        }
        TagAdapter<SeachItem> tagAdapter = new TagAdapter<SeachItem>(list) {
            @Override
            public View getView(FlowLayout parent, int position, SeachItem seachItem) {
                TextView text = (TextView) getLayoutInflater().inflate(R.layout.textview_item_hot, null);
                String name = seachItem.getName();
                text.setText(name);
                // A tag is drawn red when its id matches the active filter value. With no filter
                // set (null or ""), no tag matches, so every tag is gray.
                if (type == 1)
                    if (list.get(position).getId().equals(category)) {
                        text.setBackgroundResource(R.drawable.fillet_red_shap);
                        text.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        text.setBackgroundResource(R.drawable.fillet_gray_shap);
                        text.setTextColor(getResources().getColor(R.color.black));
                    }
                else if (type == 4) {
                    if (list.get(position).getId().equals(aromaType)) {
                        text.setBackgroundResource(R.drawable.fillet_red_shap);
                        text.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        text.setBackgroundResource(R.drawable.fillet_gray_shap);
                        text.setTextColor(getResources().getColor(R.color.black));
                    }
                }


                return text;
            }
        };
        flowSearch.setAdapter(tagAdapter);
        flowSearch.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String name = list.get(position).getName();
                String id = list.get(position).getId();
                switch (type) {
                    case 1:
                        // Tapping the tag that is already active clears that filter and puts back
                        // the default label; tapping another tag selects it. For example, tapping
                        // category "5" while category is "5" sets category to "" and shows st1.
                        if (id.equals(category)) {
                            name = getResources().getString(R.string.st1);
                            category = "";
                        } else {
                            category = id;
                        }
                        break;
                    case 4:
                        if (id.equals(aromaType)) {
                            name = getResources().getString(R.string.st4);
                            aromaType = "";
                        } else {
                            aromaType = id;
                        }
                        break;
                }
                // The label, dismissal, icon and reload run for every tap, including one that
                // clears the filter.
                tv.setText(name);
                window.dismiss();
                icon.setBackground(getResources().getDrawable(R.mipmap.bicon_05));
                index();
                return true;
            }
        });
    }

    /**
     * Sets the country filter and reloads. An empty or null country shows the default label st2
     * and removes that filter from the request.
     */
    public void screenCountry(String country) {
        differentCountries = country;
        tvGb.setText(TextUtils.isEmpty(differentCountries) ? getResources().getString(R.string.st2) : differentCountries);
        index();
    }

    /**
     * Sets the producing area and its sub-region together and reloads. The label shows only the
     * city, or st3 when the city is empty, even if a region is set.
     */
    public void screenBrandRegion(String city, String region1) {
        producingArea = city;
        region = region1;
        tvCq.setText(TextUtils.isEmpty(producingArea) ? getResources().getString(R.string.st3) : producingArea);
        index();
    }
    /**
     * Shows the location without its last character; for example "ABC" is shown as "AB". The
     * string must have at least one character, because substring on an empty string throws.
     */
    public void setLocation(String location) {
       this.location.setText(location.substring(0,location.length()-1));
    }
}
