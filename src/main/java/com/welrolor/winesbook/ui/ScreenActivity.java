/*
 * Shows a filterable, paged list of items fetched from the server, with a row of filter tabs whose
 * popups set the query. initData loads the filter options (data) and the "more" rows (list), and
 * requests page 1 through index, which posts every current filter as JSON. Tag popups and the
 * region list re-query at once when tapped; the slider ranges and the "more" panel are applied
 * only through btnReset. btnReset's text tells which: a panel that shows it with the screen1 text
 * makes it confirm, while otherwise it clears every filter, and each popup's dismiss listener puts
 * the text back.
 */
package com.welrolor.winesbook.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.welrolor.winesbook.adapter.PopAdapter;
import com.welrolor.winesbook.adapter.SceenPopAdapter;
import com.welrolor.winesbook.adapter.ScreenAdapter;
import com.welrolor.winesbook.adapter.ScreenTitleAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.FilterBean;
import com.welrolor.winesbook.data.IndexDataBean;
import com.welrolor.winesbook.data.MoreBean;
import com.welrolor.winesbook.data.ScreenList;
import com.welrolor.winesbook.datalist.SeachItem;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.detail.DetailsPageActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.view.SrceenNumberView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ScreenActivity extends BaseActivity {

    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.btn_Reset)
    TextView btnReset;
    @BindView(R.id.btn_screen_ok)
    RelativeLayout btnScreenOk;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_rv)
    RecyclerView titleRv;
    @BindView(R.id.rv)
    RecyclerView rv;
    ScreenAdapter screenAdapter;
    ScreenTitleAdapter screenTitleAdapter;
    SceenPopAdapter sceenPopAdapter;
    /**
     * Rows for the "more" panel, filled by more() and later replaced by the panel adapter's own
     * list when the panel is confirmed.
     */
    ArrayList<MoreBean.List> list = new ArrayList<>();
    /**
     * Filter options from the server, null until filter() succeeds; every popup except the "more"
     * panel builds its choices from it.
     */
    FilterBean.Data data;
    /**
     * Range strings such as "100-500" written by the slider listener and read by index() for the
     * price and score keys; empty means no range is sent.
     */
    StringBuffer priceNumber = new StringBuffer();
    StringBuffer scoreNumber = new StringBuffer();
    String odor;
    /**
     * Selected tag position for each tag popup, -1 when none, so a rebuilt popup can show the
     * earlier choice as selected.
     */
    int odorNumber = -1;
    String use;
    int useNumber = -1;
    String packages;
    int packagesNumber = -1;
    /**
     * The one popup currently owned by the activity; initpop dismisses the old one before
     * replacing it.
     */
    PopupWindow window;
    /**
     * Page last asked for or confirmed by the server; load-more asks for page + 1 while it is
     * below totalPage.
     */
    int page = 1;
    int totalPage;
    String odorId;
    String useId;
    String packagesId;
    String city;
    /**
     * Backing list of result rows handed to screenAdapter; initTitle's local list of the same name
     * is a separate list of tab labels.
     */
    ArrayList<IndexDataBean.List> titleList = new ArrayList<>();
    ArrayList<ScreenList> moreList = new ArrayList<>();
    /**
     * Position of the tab whose popup is open, or -1; the confirm branch of btnReset uses it to
     * relabel that tab.
     */
    int tabPosition = -1;
    /**
     * Set true while the "more" panel is shown and back to false by the popup's dismiss listener.
     */
    boolean MORE;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
        initTitle();
        initList();
    }

    private void initTitle() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRv.setLayoutManager(linearLayoutManager);
        // The tab labels double as keys: setEvent switches on these exact strings to choose the
        // popup type.
        ArrayList<String> titleList = new ArrayList<>();
        titleList.add("用途");
        titleList.add("价格");
        titleList.add("包装");
        titleList.add("产区");
        titleList.add("香型");
        titleList.add("评分");
        screenTitleAdapter = new ScreenTitleAdapter(R.layout.item_screen_title, titleList, activity);
        titleRv.setAdapter(screenTitleAdapter);
    }

    private void initList() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares the titleList field, so setNewData and addData in index() decide what
        // rows are shown.
        screenAdapter = new ScreenAdapter(R.layout.item_screen, titleList, activity);
        rv.setAdapter(screenAdapter);
        // Asks for the next page when the list scrolls to within 10 rows of its end.
        screenAdapter.setPreLoadNumber(10);
    }

    @Override
    protected void initData() {
        // The three requests run at once and finish in any order, so a tab tapped before filter()
        // answers finds data still null.
        filter();
        more();
        index(page);
    }

    /**
     * Loads the rows of the "more" panel into list; on a code other than 20000 or on error the
     * list stays empty.
     */
    private void more() {
        ApiStore.createApi(ApiService.class).more()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MoreBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull MoreBean moreBean) {
                        if (moreBean.getCode() == 20000) {
                            for (int i = 0; i < moreBean.getData().getList().length; i++) {
                                MoreBean.List list1 = moreBean.getData().getList()[i];
                                // The row's view type comes from its basic_sort value, which the
                                // panel adapter receives with the row.
                                list1.setItemType(list1.getBasic_sort());
                                list.add(list1);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stores the filter options in data only when the server answers with code 20000; on failure
     * data stays null and the tabs do nothing.
     */
    private void filter() {
        ApiStore.createApi(ApiService.class).filter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FilterBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull FilterBean filterBean) {
                        if (filterBean.getCode() == 20000) {
                            data = filterBean.getData();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void setEvent() {
        screenTitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A second tap on any tab while a popup is open only closes it, it never opens the
                // tapped one.
                if (window != null && window.isShowing()) {
                    window.dismiss();
                    tabPosition = -1;
                } else {
                    // The popups read data, which stays null until the filter response arrives.
                    if (data == null) return;
                    tabPosition = position;
                    // Label text selects the popup type: 用途 → 2 (use tags), 香型 → 1 (odor tags), 包装
                    // → 3 (package tags), 价格 → 4 (price slider), 评分 → 5 (score slider), 产区 → 6
                    // (city list).
                    String s = adapter.getData().get(position).toString();
                    TextView name = view.findViewById(R.id.name);
                    ImageView iv = view.findViewById(R.id.iv);
                    switch (s) {
                        case "用途":
                            initpop(name, iv, 2);
                            break;
                        case "香型":
                            initpop(name, iv, 1);
                            break;
                        case "价格":
                            initpop(name, iv, 4);
                            break;
                        case "包装":
                            initpop(name, iv, 3);
                            break;
                        case "产区":
                            initpop(name, iv, 6);
                            break;
                        case "评分":
                            initpop(name, iv, 5);
                            break;
                    }

                }
            }
        });

        // A tap on a row's child view toggles that row's favorite state on the server.
        screenAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                favorites(position);
            }
        });

        screenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, DetailsPageActivity.class);
                intent.putExtra("id", screenAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        // Example: totalPage 3 after page 1 → requests 2, then 3; at page 3 the footer is ended
        // instead.
        screenAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                if (page < totalPage) {
                    index(++page);
                } else {
                    screenAdapter.loadMoreEnd();
                }

            }
        }, rv);

    }

    /**
     * Builds and shows the popup for one filter type; name and iv are the tapped tab's label and
     * icon so a choice can restyle the tab, and type 7 (the "more" panel) is called with both
     * null.
     */
    private void initpop(TextView name, ImageView iv, int type) {
        View view;
        if (window != null && window.isShowing()) {
            window.dismiss();
        }

        // Types 1-3 hold tags that apply at once, 4-5 a range slider confirmed through btnReset, 6
        // a city list that applies at once, and 7 the "more" panel confirmed through btnReset.
        switch (type) {
            case 1:
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_pl, null);
                TagFlowLayout tagFlowLayout = view.findViewById(R.id.flow_search);
                initFlowLayout(tagFlowLayout, name, iv, type);
                // A tap on the popup's layout view closes the popup.
                view.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
                window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT - titleRv.getBottom());
                window.setFocusable(true);
                window.setOutsideTouchable(false);
                break;
            case 2:
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_pl, null);
                TagFlowLayout tagFlowLayout2 = view.findViewById(R.id.flow_search);
                initFlowLayout(tagFlowLayout2, name, iv, type);
                view.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
                window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT - titleRv.getBottom());
                window.setFocusable(true);
                window.setOutsideTouchable(false);
                break;

            case 3:
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_pl, null);
                TagFlowLayout tagFlowLayout3 = view.findViewById(R.id.flow_search);
                initFlowLayout(tagFlowLayout3, name, iv, type);
                view.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
                window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT - titleRv.getBottom());
                window.setFocusable(true);
                window.setOutsideTouchable(false);
                break;
            case 4:
                // Changing btnReset's text turns it into the confirm button for this slider;
                // onDismiss changes it back.
                btnReset.setText(getResources().getString(R.string.screen1));
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_p2, null);
                SrceenNumberView snV = view.findViewById(R.id.sn_v);
                // Only the first price entry from the server is used; the label starts at its full
                // range, e.g. min 100, max 1000, unit "元" shows "100元", the data19 string,
                // "1000元".
                FilterBean.Price price = data.getPrice()[0];
                snV.setData(price.getMax(), price.getMin(), price.getNumber());
                TextView nameS = view.findViewById(R.id.tv_number);
                nameS.setText(price.getMin() + price.getUnit() + getResources().getString(R.string.data19) + price.getMax() + price.getUnit());
                // The listener writes into the shared priceNumber buffer, so the choice survives
                // the popup and is read by the next index() call.
                initSrceenNumber(snV, nameS, price.getMax(), price.getMin(), price.getUnit(), priceNumber, type);
                window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT - titleRv.getBottom());
                break;

            case 5:
                btnReset.setText(getResources().getString(R.string.screen1));
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_p2, null);
                SrceenNumberView snV2 = view.findViewById(R.id.sn_v);
                FilterBean.ScoreList scoreList = data.getScore_list()[0];
                snV2.setData(scoreList.getMax(), scoreList.getMin(), scoreList.getNumber());
                TextView nameS2 = view.findViewById(R.id.tv_number);
                nameS2.setText(scoreList.getMin() + scoreList.getUnit() + getResources().getString(R.string.data19) + scoreList.getMax() + scoreList.getUnit());
                initSrceenNumber(snV2, nameS2, scoreList.getMax(), scoreList.getMin(), scoreList.getUnit(), scoreNumber, type);
                window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT - titleRv.getBottom());

                break;
            case 6:
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_p3, null);
                RecyclerView pop_rv = view.findViewById(R.id.pop_rv);
                pop_rv.setLayoutManager(new LinearLayoutManager(this));
                ArrayList<String> poplist = new ArrayList<>();
                FilterBean.City[] citys = data.getCity();
                // Stays -1 unless the tab label already equals a city name, i.e. a city was chosen
                // before; that index is passed to PopAdapter as the preselected row.
                int item = -1;
                for (int i = 0; i < citys.length; i++) {
                    poplist.add(citys[i].getCity());
                    if (name.getText().toString().equals(citys[i].getCity())) {
                        item = i;
                    }
                }
                PopAdapter  popAdapter = new PopAdapter(R.layout.item_pop, poplist, activity, pop_rv, item);
                pop_rv.setAdapter(popAdapter);
                popAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // After setItem, an item above -1 is treated as a selection and anything
                        // else as a cleared one, in which case the tab goes back to its "产区" label
                        // and black text.
                        popAdapter.setItem(position);
                        if (popAdapter.item > -1) {
                            city = popAdapter.getItem(position);
                            name.setText(city);
                            iv.setBackgroundResource(R.drawable.aicon_15);
                            name.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            city = "";
                            name.setText("产区");
                            iv.setBackgroundResource(R.drawable.aicon_14);
                            name.setTextColor(getResources().getColor(R.color.black));
                        }

                        // Any change in the region restarts the result list from page 1.
                        page = 1;
                        index(page);
                    }
                });
                window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT - titleRv.getBottom());
                window.setFocusable(true);
                window.setOutsideTouchable(false);
                view.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });

                break;

            case 7:
                btnReset.setText(getResources().getString(R.string.screen1));
                titleName.setText(getResources().getString(R.string.screen3));
                // The "more" panel is anchored under btnScreenOk and sized to its content rather
                // than filling the screen.
                view = LayoutInflater.from(activity).inflate(R.layout.activity_more_screen, null);
                RecyclerView rv = view.findViewById(R.id.rv);
                rv.setLayoutManager(new LinearLayoutManager(activity));
                // The panel adapter gets the list field itself, so the choices made in it stay on
                // those rows.
                sceenPopAdapter = new SceenPopAdapter(list, activity);
                rv.setAdapter(sceenPopAdapter);
                MORE = true;
                window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
        }

        // Shared setup for every type; window has been reassigned in each case branch above.
        window.setBackgroundDrawable(getResources().getDrawable(R.color.black2));
        window.setAnimationStyle(R.style.AnimTopMiddle);
        if (type == 7) {
            window.showAsDropDown(btnScreenOk);
        } else {
            window.showAsDropDown(titleRv);
        }

        // Closing any popup restores the title and the reset label, which also takes btnReset out
        // of confirm mode.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleName.setText(getResources().getString(R.string.screen2));
                btnReset.setText(getResources().getString(R.string.screen));
                MORE = false;
            }
        });
    }

    /**
     * Attaches a slider listener that turns the two handle positions into a label for the popup
     * and a "left-right" string in number, with 0 marking an open side; nothing is queried until
     * the user confirms.
     */
    private void initSrceenNumber(SrceenNumberView snV, TextView name, int max, int min, String unit, StringBuffer number, int type) {
        snV.setListener(new SrceenNumberView.onListener() {
            @Override
            public void OnListener(float leftX, float rightX) {
                // Example with min 100, max 1000, unit "元": handles 50 and 500 give "<500元" and
                // "0-500"; 200 and 1200 give ">200元" and "200-0"; 200 and 500 give "200-500"; 50
                // and 1200 give the screen7 text and "0-0".
                int left = Math.round(leftX);
                int right = Math.round(rightX);

                // A bound of 0 in the range string means that side is open
                if (left < min && right <= max) {
                    name.setText("<" + right + unit);
                    number.delete(0, number.length());
                    number.append("0-" + right);
                } else if (left >= min && right <= max) {
                    name.setText(left + unit + "-" + right + unit);
                    number.delete(0, number.length());
                    number.append(left + "-" + right);
                } else if (left >= min && right > max) {
                    name.setText(">" + left + unit);
                    number.delete(0, number.length());
                    number.append(left + "-0");
                } else if (left < min && right > max) {
                    name.setText(getResources().getString(R.string.screen7));
                    number.delete(0, number.length());
                    number.append("0-0");
                }

            }
        });

    }

    /**
     * Fills a tag flow with the odor, use or package options from data, restores the earlier
     * selection, and applies each tap at once.
     */
    private void initFlowLayout(TagFlowLayout flow_search, TextView tv, ImageView icon, int type) {
        ArrayList<SeachItem> list = new ArrayList<>();
        switch (type) {
            case 1:
                for (int i = 0; i < data.getOdor().length; i++) {
                    SeachItem seachItem = new SeachItem();
                    seachItem.setName(data.getOdor()[i].getOdor_name());
                    seachItem.setId(data.getOdor()[i].getId());
                    list.add(seachItem);
                }
                break;
            case 2:
                for (int i = 0; i < data.getUse().length; i++) {
                    SeachItem seachItem = new SeachItem();
                    seachItem.setName(data.getUse()[i].getUse_name());
                    seachItem.setId(data.getUse()[i].getId());
                    list.add(seachItem);
                }
                break;
            case 3:
                for (int i = 0; i < data.getPackages().length; i++) {
                    SeachItem seachItem = new SeachItem();
                    seachItem.setName(data.getPackages()[i].getPackage_name());
                    seachItem.setId(data.getPackages()[i].getId());
                    list.add(seachItem);
                }
                break;
        }
        // Each tag view shows only the item's name; the id is read back from list by position when
        // a tag is tapped.
        TagAdapter<SeachItem> tagAdapter = new TagAdapter<SeachItem>(list) {
            @Override
            public View getView(FlowLayout parent, int position, SeachItem seachItem) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.textview_item_hot, null);
                String s = seachItem.getName();
                tv.setText(s);
                return tv;
            }
        };

        // Preselects the stored position so that reopening the popup shows the current filter.
        switch (type) {
            case 1:
                if (odorNumber > -1) {
                    tagAdapter.setSelectedList(odorNumber);
                }
                break;
            case 2:
                if (useNumber > -1) {
                    tagAdapter.setSelectedList(useNumber);
                }
                break;
            case 3:
                if (packagesNumber > -1) {
                    tagAdapter.setSelectedList(packagesNumber);
                }
                break;
        }
        flow_search.setAdapter(tagAdapter);
        flow_search.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String name = list.get(position).getName();
                String id = list.get(position).getId();
                // The flow layout's own selected set decides the result: a non-empty set means the
                // tapped tag is now chosen, an empty one means the user deselected it.
                Set<Integer> selectedList = flow_search.getSelectedList();
                switch (type) {
                    case 1:
                        // A selection stores name, position and id and marks the tab red; clearing
                        // sets the id to "", the position to -1 and the tab back to its fixed
                        // label.
                        if (selectedList.size() > 0) {
                            odor = name;
                            odorNumber = position;
                            odorId = id;
                            tv.setText(name);
                            icon.setBackgroundResource(R.drawable.aicon_15);
                            tv.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            odorNumber = -1;
                            odor = "";
                            odorId = "";
                            tv.setText("香型");
                            icon.setBackgroundResource(R.drawable.aicon_14);
                            tv.setTextColor(getResources().getColor(R.color.black));
                        }
                        break;
                    case 2:
                        if (selectedList.size() > 0) {
                            use = name;
                            useNumber = position;
                            useId = id;
                            tv.setText(name);
                            icon.setBackgroundResource(R.drawable.aicon_15);
                            tv.setTextColor(getResources().getColor(R.color.red));

                        } else {
                            use = "";
                            useNumber = -1;
                            useId = "";
                            tv.setText("用途");
                            icon.setBackgroundResource(R.drawable.aicon_14);
                            tv.setTextColor(getResources().getColor(R.color.black));
                        }
                        break;
                    case 3:
                        if (selectedList.size() > 0) {
                            packages = name;
                            packagesNumber = position;
                            packagesId = id;
                            tv.setText(name);
                            icon.setBackgroundResource(R.drawable.aicon_15);
                            tv.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            packages = "";
                            packagesNumber = -1;
                            packagesId = "";
                            tv.setText("包装");
                            icon.setBackgroundResource(R.drawable.aicon_14);
                            tv.setTextColor(getResources().getColor(R.color.black));
                        }
                        break;
                }

                // Load-more is turned back on because an earlier query may have ended the footer;
                // the new query starts at page 1.
                screenAdapter.setEnableLoadMore(true);
                page = 1;
                index(page);
                return true;
            }
        });
    }

    /**
     * Title and back buttons close an open popup first; btnScreenOk toggles the "more" panel;
     * btnReset either confirms a slider or panel or clears every filter.
     */
    @OnClick({R.id.title, R.id.btn_back, R.id.btn_Reset, R.id.btn_screen_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title:
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
                break;
            case R.id.btn_back:
                if (window != null && window.isShowing()) {
                    window.dismiss();
                } else {
                    finish();
                }
                break;
            case R.id.btn_Reset:
                // The screen1 text is set only by the slider popups and the "more" panel, so this
                // branch confirms what they hold.
                if (getResources().getString(R.string.screen1).equals(btnReset.getText().toString())) {
                    // Rebuilds the "more" filters from the panel's rows, keeping only rows whose
                    // chosen value has non-empty content.
                    moreList.clear();
                    if (sceenPopAdapter != null) {
                        // list is pointed at the adapter's data so the next panel opens with the
                        // same choices.
                        ArrayList<MoreBean.List> lists = (ArrayList<MoreBean.List>) sceenPopAdapter.getData();
                        list = lists;
                        for (int i = 0; i < lists.size(); i++) {
                            if (lists.get(i).getMore() != null) {
                                if (!TextUtils.isEmpty(lists.get(i).getMore().content)) {
                                    moreList.add(lists.get(i).getMore());
                                }
                            }
                        }
                    }
                    // Only the price and score tabs take the range string as their label, e.g.
                    // "0-500"; other tabs keep their labels.
                    if (tabPosition > -1) {
                        TextView name = (TextView) screenTitleAdapter.getViewByPosition(titleRv, tabPosition, R.id.name);
                        ImageView iv = (ImageView) screenTitleAdapter.getViewByPosition(titleRv, tabPosition, R.id.iv);
                        String item = screenTitleAdapter.getItem(tabPosition);
                        if (name != null) {
                            if (item == "价格") {
                                name.setText(priceNumber.toString());
                                iv.setBackgroundResource(R.drawable.aicon_15);
                                name.setTextColor(getResources().getColor(R.color.red));
                            } else if (item == "评分") {
                                name.setText(scoreNumber.toString());
                                iv.setBackgroundResource(R.drawable.aicon_15);
                                name.setTextColor(getResources().getColor(R.color.red));
                            }
                        }

                        tabPosition = -1;
                    }
                    // Confirming re-runs the query from page 1 with every filter currently stored.
                    screenAdapter.setEnableLoadMore(true);
                    page = 1;
                    index(page);

                } else {
                    // Clear-all branch: ids and city become "", range buffers become empty, and
                    // positions become -1, so index() sends no filter values.
                    moreList.clear();
                    // The "more" panel's rows keep their choice too, so apply would send it again.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setMore(null);
                    }
                    useId = "";
                    priceNumber.delete(0, priceNumber.toString().length());
                    odorId = "";
                    packagesId = "";
                    useNumber = odorNumber = packagesNumber = -1;
                    city = "";
                    scoreNumber.delete(0, scoreNumber.toString().length());
                    // Rebinding the tab row redraws each tab from its label data, dropping the
                    // chosen names and red styling.
                    screenTitleAdapter.notifyDataSetChanged();
                    screenAdapter.setEnableLoadMore(true);
                    page = 1;
                    index(page);
                }

                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
                break;
            // Dismissing the open popup here also restores btnReset through onDismiss before any
            // new panel can open.
            case R.id.btn_screen_ok:
                if (window != null && window.isShowing()) {
                    window.dismiss();
                } else {
                    initpop(null,null,7);

                }
                break;
        }
    }

    /**
     * Requests page i with all current filters; each call builds a fresh body, so nothing from an
     * earlier request is reused.
     */
    private void index(int i) {
        ArrayList<More> ml = new ArrayList<>();
        for (int j = 0; j < moreList.size(); j++) {
            More more = new More();
            more.id = moreList.get(j).id;
            more.basic_sort = moreList.get(j).basic_sort;
            more.content = moreList.get(j).content;
            ml.add(more);
        }

        // Null fields are left out of the JSON by Gson by default, so before any choice the body
        // carries only the page and any non-empty lists.
        Data data = new Data();
        data.use_id = useId;
        data.price = priceNumber.toString();
        data.odor_id = odorId;
        data.package_id = packagesId;
        data.city = city;
        data.more = ml;
        data.score = scoreNumber.toString();
        data.page = String.valueOf(i);
        // Example body: use_id "3", price "0-500", page "2" serialize as
        // {"use_id":"3","price":"0-500",...,"page":"2"}.
        Gson gson = new Gson();
        String json = gson.toJson(data);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiStore.createApi(ApiService.class).index(ConstantUtil.TOKEN, "android", requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IndexDataBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull IndexDataBean indexDataBean) {
                        if (indexDataBean.getCode() == 20000) {
                            // page and totalPage follow the server's values rather than the value
                            // asked for.
                            page = indexDataBean.getData().getThis_page();
                            totalPage = indexDataBean.getData().getTotal_page();
                            ArrayList<IndexDataBean.List> list = new ArrayList<>();
                            for (int i = 0; i < indexDataBean.getData().getList().length; i++) {
                                list.add(indexDataBean.getData().getList()[i]);
                            }
                            // Page 1 replaces the rows; a single-page result ends the footer at
                            // once so no load-more request is made.
                            if (page == 1) {
                                screenAdapter.setNewData(list);
                                if (page == totalPage) {
                                    screenAdapter.loadMoreEnd();
                                } else {
                                    screenAdapter.loadMoreComplete();
                                }
                            } else {
                                // Later pages append rows and keep the footer ready for the next
                                // request.
                                screenAdapter.addData(list);
                                screenAdapter.loadMoreComplete();
                            }


                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Puts page back to the one before i, so the footer's retry asks for
                        // page i again.
                        page = i - 1;
                        screenAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Sends the favorite request for the row at position; on code 20000 the row's is_favorite
     * flips between 1 and 0 locally and the row is redrawn.
     */
    private void favorites(int position) {
        IndexDataBean.List item = screenAdapter.getItem(position);
        ApiStore.createApi(ApiService.class).favorite(ConstantUtil.TOKEN, "android",
                String.valueOf(1), item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        // The flip follows the value held before the request; nothing changes on
                        // failure.
                        if (baseBean.getCode() == 20000) {
                            if (item.getIs_favorite() == 1) {
                                screenAdapter.getItem(position).setIs_favorite(0);
                            } else {
                                screenAdapter.getItem(position).setIs_favorite(1);
                            }
                            screenAdapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Back closes an open popup before leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Request body for index(); Gson uses these field names as the JSON keys, and page is a
     * string.
     */
    public class Data {
        String use_id;
        String price;
        String odor_id;
        String package_id;
        ArrayList<More> more;
        String score;
        String page;
        String city;

    }

    /**
     * One chosen "more" filter, copied from a ScreenList so only these three fields are sent.
     */
    public class More {
        String id;
        String content;
        String basic_sort;
    }
}
