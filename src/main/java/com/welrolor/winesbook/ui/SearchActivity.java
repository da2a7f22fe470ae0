/*
 * Runs a search screen with three category tabs, three tag clouds of keywords, and one
 * RecyclerView that shows either keyword suggestions or paged full results. Typing a keyword
 * fetches suggestions, tapping a suggestion row fetches page 1 of full results, and later pages
 * come through the adapter's load-more callback. The flags Result (full results are showing),
 * ResultTYPE (a suggestion list has arrived) and ITEM (the next text change comes from a tapped
 * suggestion) are shared by the text watcher, the click handlers, the load-more listener and
 * setItem, and decide which request each one makes. itemType, the selected tab from 1 to 3, goes
 * with every request except the follow call, and name keeps the last non-empty keyword even after
 * the box is cleared.
 */
package com.welrolor.winesbook.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.SearchAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.SearchBean;
import com.welrolor.winesbook.data.SearchDefaultBean;
import com.welrolor.winesbook.data.SearchRecommendBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.brand.DrandActivity;
import com.welrolor.winesbook.ui.detail.DetailsPageActivity;
import com.welrolor.winesbook.ui.enterprise.EnterpriseActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.toast.ToastUtil;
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
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.btn_search)
    TextView btnSearch;
    @BindView(R.id.flow_recommend)
    TagFlowLayout flowRecommend;
    @BindView(R.id.btn_clear)
    ImageView btnClear;
    @BindView(R.id.flow_history)
    TagFlowLayout flowHistory;
    @BindView(R.id.btn1)
    TextView btn1;
    @BindView(R.id.btn2)
    TextView btn2;
    @BindView(R.id.btn3)
    TextView btn3;
    @BindView(R.id.flow_guess)
    TagFlowLayout flowGuess;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.layout1)
    RelativeLayout layout1;
    @BindView(R.id.layout2)
    RelativeLayout layout2;
    /**
     * Rows backing searchAdapter; suggestion rows carry item type 1 and result rows carry itemType
     * + 1, so 2 to 4 depending on the tab.
     */
    ArrayList<SearchBean.List> searchList = new ArrayList<>();
    SearchAdapter searchAdapter;
    /**
     * Last non-empty trimmed keyword from the box; the search button and tab switches reuse it
     * even when the box is empty.
     */
    String name;
    /**
     * Selected tab number, 1 to 3, written only by setItem; starts on the first tab.
     */
    int itemType = 1;
    /**
     * Last page number the server reported, 0 before a new search; setData always asks for
     * thisPage + 1.
     */
    int thisPage;
    /**
     * Page count from the latest full-result response; load-more stops once thisPage reaches it.
     */
    int totalpage;
    /**
     * Result is true while full results fill the list; ITEM is raised just before a suggestion's
     * name is written into the box so the watcher skips its suggestion request.
     */
    boolean Result, ITEM;
    /**
     * True once a suggestion response has replaced the list; load-more then ends instead of asking
     * again.
     */
    boolean ResultTYPE;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        screenManager.setStatusBar2(activity);
        setBarBiack(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new SearchAdapter(searchList, activity);
        rv.setAdapter(searchAdapter);
        // Lets the adapter call the load-more listener while ten rows still remain before the end
        // of the list.
        searchAdapter.setPreLoadNumber(10);
    }

    @Override
    protected void initData() {
        // Fills the three tag clouds for the starting tab.
        getDefault();
    }

    @Override
    protected void setEvent() {
        tvName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box with setText("") passes here, so name keeps the last keyword
                // and a tab switch can rerun suggestions or results for it.
                if (!TextUtils.isEmpty(tvName.getText().toString().trim())) {
                    if (name != tvName.getText().toString().trim()) {
                        name = tvName.getText().toString().trim();
                        // A change caused by tapping a suggestion row only records name, since
                        // that click handler starts the full search itself; any other new keyword
                        // drops back to suggestion mode and fetches suggestions.
                        if (ITEM) {
                            ITEM = false;
                        } else {
                            Result = ResultTYPE = false;
                            if (!Result) {
                                searchRecommendData(name);
                            }
                        }
                    }
                }
            }
        });
        searchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Follow and favorite buttons toggle row state; type1, type2 and type3 open the
                // detail, brand and enterprise screens with the row id; search_layout is a
                // suggestion row.
                switch (view.getId()) {
                    case R.id.btn_follow:
                        concern(position);
                        break;
                    case R.id.type1:
                        Intent intent = new Intent(activity, DetailsPageActivity.class);
                        intent.putExtra("id", searchAdapter.getItem(position).getId());
                        startActivity(intent);
                        break;
                    case R.id.btn_ck:
                        favorites(position);
                        break;
                    case R.id.type2:
                        Intent intent1 = new Intent(activity, DrandActivity.class);
                        intent1.putExtra("id", searchAdapter.getItem(position).getId());
                        startActivity(intent1);
                        break;
                    case R.id.type3:
                        Intent intent2 = new Intent(activity, EnterpriseActivity.class);
                        intent2.putExtra("id", searchAdapter.getItem(position).getId());
                        startActivity(intent2);
                        break;
                    case R.id.search_layout:
                        // Raised before setText so the watcher records the new name without asking
                        // for suggestions again.
                        ITEM = true;
                        tvName.setText(searchAdapter.getItem(position).getName());
                        // Set after setText so the watcher's reset doesn't undo it; setData then
                        // searches with the name the watcher has just taken from the box.
                        Result = true;
                        thisPage = 0;
                        setData();
                        break;
                    default:
                        break;
                }
            }
        });
        searchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Full-result mode keeps paging until thisPage reaches the server's total.
                // Suggestion mode has a single page: once a suggestion response is in, loading
                // ends, and before that the suggestions are requested again.
                if (Result) {
                    if (thisPage < totalpage) {
                        setData();
                    } else {
                        searchAdapter.loadMoreEnd();
                    }
                } else {
                    if (ResultTYPE) {
                        searchAdapter.loadMoreEnd();
                    } else {
                        searchRecommendData(name);
                    }
                }

            }
        }, rv);
    }

    @OnClick({R.id.btn_back, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn_clear, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Each tab button empties the box and hands over to setItem, which restyles the tabs,
            // switches itemType, reloads the tag clouds and reruns results or suggestions for the
            // kept name.
            case R.id.btn1:
                tvName.setText("");
                setItem(btn1);
                break;
            case R.id.btn2:
                tvName.setText("");
                setItem(btn2);
                break;
            case R.id.btn3:
                tvName.setText("");
                setItem(btn3);
                break;
            case R.id.btn_clear:
                // Reloads the tag clouds for the current tab; the list contents and name are left
                // as they were.
                tvName.setText("");
                btnClear.setVisibility(View.GONE);
                getDefault();
                break;
            case R.id.btn_search:
                // Hides the list and returns to suggestion mode, then re-selects the current tab
                // so setItem takes its suggestion branch: it reloads the tag clouds and asks for
                // suggestions for the kept name.
                tvName.setText("");
                rv.setVisibility(View.GONE);
                Result = false;
                switch (itemType) {
                    case 1:
                        setItem(btn1);
                        break;
                    case 2:
                        setItem(btn2);
                        break;
                    case 3:
                        setItem(btn3);
                        break;
                }
                break;
        }
    }

    /**
     * 关注 取消
     */
    private void concern(int position) {
        SearchBean.List item = searchAdapter.getItem(position);
        // Sends follow or unfollow with category "1" whatever tab is selected, plus the row id;
        // errors get no handling in onError.
        ApiStore.createApi(ApiService.class)
                .concern(ConstantUtil.TOKEN, "android", "1", item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        // Flips the flag captured before the request only on code 20000, then
                        // redraws the row; other responses leave the row as it was.
                        if (baseBean.getCode() == 20000) {
                            if (item.getIs_concern() == 1) {
                                searchAdapter.getItem(position).setIs_concern(0);
                            } else {
                                searchAdapter.getItem(position).setIs_concern(1);
                            }
                            searchAdapter.notifyItemChanged(position);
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
     * 收藏 取消
     */
    private void favorites(int position) {
        SearchBean.List item = searchAdapter.getItem(position);
        // Same toggle as concern, except the request carries the selected tab as its category and
        // the flag changed is is_favorite.
        ApiStore.createApi(ApiService.class)
                .favorite(ConstantUtil.TOKEN, "android", String.valueOf(itemType), item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        // Example: a row with is_favorite 1 becomes 0 after a 20000 reply and is
                        // redrawn; any other code, or an error, leaves it at 1.
                        if (baseBean.getCode() == 20000) {
                            if (item.getIs_favorite() == 1) {
                                searchAdapter.getItem(position).setIs_favorite(0);
                            } else {
                                searchAdapter.getItem(position).setIs_favorite(1);
                            }
                            searchAdapter.notifyItemChanged(position);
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
     * Fills only btn and gives the other tabs their outline look, sets itemType to btn's number,
     * then reloads content for that tab.
     */
    private void setItem(TextView btn) {
        // Stays 0 if btn is none of the three tabs.
        int type = 0;
        if (btn == btn1) {
            btn1.setBackground(getResources().getDrawable(R.drawable.fillet_red_shap));
            btn1.setTextColor(getResources().getColor(R.color.white));
            type = 1;
        } else {
            // Each unselected tab returns to its own outline drawable, which differs by position.
            btn1.setBackground(getResources().getDrawable(R.drawable.red_number_shap1));
            btn1.setTextColor(getResources().getColor(R.color.red));
        }
        if (btn == btn2) {
            btn2.setBackground(getResources().getDrawable(R.drawable.fillet_red_shap));
            btn2.setTextColor(getResources().getColor(R.color.white));
            type = 2;
        } else {
            btn2.setBackground(getResources().getDrawable(R.drawable.fillet_red_shap2));
            btn2.setTextColor(getResources().getColor(R.color.red));
        }
        if (btn == btn3) {
            btn3.setBackground(getResources().getDrawable(R.drawable.fillet_red_shap));
            btn3.setTextColor(getResources().getColor(R.color.white));
            type = 3;
        } else {
            btn3.setBackground(getResources().getDrawable(R.drawable.red_number_shap2));
            btn3.setTextColor(getResources().getColor(R.color.red));
        }

        // In result mode the kept keyword is searched again from page 1 in the new tab; emptying
        // the box does not touch name. Example: name "x" on tab 1, then btn3: itemType 3, thisPage
        // 0, and setData asks for page 1 of "x" in category 3.
        if (Result) {
            itemType = type;
            thisPage = 0;
            tvName.setText("");
            btnClear.setVisibility(View.GONE);
            getDefault();
            setData();
        } else {
            itemType = type;
            getDefault();
            if (!TextUtils.isEmpty(name)) {
                searchRecommendData(name);
            }
        }
    }

    /**
     * Requests page thisPage + 1 of full results for name in the selected tab, then replaces or
     * extends the rows; callers set thisPage to 0 to start a new search.
     */
    private void setData() {
        ApiStore.createApi(ApiService.class)
                .search(ConstantUtil.TOKEN, "android", String.valueOf(itemType), name, String.valueOf(thisPage + 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull SearchBean searchBean) {
                        if (searchBean.getCode() == 20000) {
                            // Page numbers come from the response, so the next call asks for the
                            // page after the one actually returned.
                            thisPage = searchBean.getData().getThis_page();
                            totalpage = searchBean.getData().getTotal_page();
                            SearchBean.List[] list = searchBean.getData().getList();
                            ArrayList<SearchBean.List> lists = new ArrayList<>();
                            if (list.length != 0) {
                                for (int i = 0; i < list.length; i++) {
                                    // Example: on tab 2 each result row gets view type 3, which
                                    // keeps it apart from suggestion rows of type 1.
                                    list[i].setItemType(itemType + 1);
                                    lists.add(list[i]);
                                }
                                rv.setVisibility(View.VISIBLE);
                                // Page 1 scrolls to the top and replaces the whole list; later
                                // pages are appended below.
                                if (thisPage == 1) {
                                    rv.scrollToPosition(0);
                                    searchAdapter.setNewData(lists);
                                } else {
                                    searchAdapter.addData(lists);
                                }
                                searchAdapter.loadMoreComplete();
                            } else {
                                // An empty page that is both first and last clears the list and
                                // ends loading; an empty page in any other case leaves the rows
                                // and load-more state untouched.
                                if (thisPage == totalpage && thisPage == 1) {
                                    searchAdapter.setNewData(null);
                                    searchAdapter.loadMoreEnd();
                                }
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
     * 搜索相关
     */
    private void searchRecommendData(String name) {
        // Fetches suggestions for the given keyword in the selected tab and shows them as type-1
        // rows carrying only id and name, replacing whatever the list held.
        ApiStore.createApi(ApiService.class)
                .search_recommend(ConstantUtil.TOKEN, "android", String.valueOf(itemType), name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchRecommendBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull SearchRecommendBean searchRecommendBean) {
                        List<SearchRecommendBean.List> lists = Arrays.asList(searchRecommendBean.getData().getList());
                        List<SearchBean.List> list = new ArrayList<>();
                        // With matches the keyboard is hidden and the list shown; with none a
                        // toast appears and the setNewData below empties the list.
                        if (lists.size() != 0) {
                            //隐藏键盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                            for (int i = 0; i < lists.size(); i++) {
                                SearchBean.List s = new SearchBean.List();
                                s.setItemType(1);
                                s.setId(lists.get(i).getId());
                                s.setName(lists.get(i).getName());
                                list.add(s);
                            }
                            rv.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.show(activity, getResources().getString(R.string.drand7));
                        }
                        rv.scrollToPosition(0);
                        searchAdapter.setNewData(list);
                        // Set in both cases, so the load-more listener ends instead of fetching
                        // the same suggestions again.
                        ResultTYPE = true;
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
     * 热门搜索|历史搜索
     */
    public void getDefault() {
        // Loads hot, history and guess keywords for the selected tab, passing an empty keyword,
        // and rebuilds the three tag clouds; a reply whose code is not 20000 leaves the clouds as
        // they were.
        ApiStore.createApi(ApiService.class)
                .search_default(ConstantUtil.TOKEN, "android", String.valueOf(itemType), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchDefaultBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull SearchDefaultBean searchDefaultBean) {
                        if (searchDefaultBean.getCode() == 20000) {
                            List<SearchDefaultBean.List> lists = Arrays.asList(searchDefaultBean.getData().getList());
                            List<SearchDefaultBean.List> history = Arrays.asList(searchDefaultBean.getData().getHistory());
                            List<SearchDefaultBean.List> favorite = Arrays.asList(searchDefaultBean.getData().getFavorite());
                            // History entries carry their text in keyword; copying it into name
                            // lets the shared tag view, which shows getName, display them.
                            for (int i = 0; i < history.size(); i++) {
                                history.get(i).setName(history.get(i).getKeyword());
                            }
                            initFlowLayout(flowRecommend, lists);
                            initFlowLayout(flowHistory, history);
                            initFlowLayout(flowGuess, favorite);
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
     * 标签
     */
    private void initFlowLayout(TagFlowLayout flow, List<SearchDefaultBean.List> lists) {
        // Each tag is a newly inflated TextView from textview_item_hot2 showing the entry's name.
        TagAdapter<SearchDefaultBean.List> tagAdapter = new TagAdapter<SearchDefaultBean.List>(lists) {
            @Override
            public View getView(FlowLayout parent, int position, SearchDefaultBean.List seachItem) {
                TextView text = (TextView) getLayoutInflater().inflate(R.layout.textview_item_hot2, null);
                String name = seachItem.getName();
                text.setText(name);
                return text;
            }
        };
        flow.setAdapter(tagAdapter);
        flow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A tag fills the box only when it is empty, and that text change makes the
                // watcher store the tag as name. When the box already has text, name keeps the
                // typed keyword while the suggestions shown are for the tag.
                if (TextUtils.isEmpty(tvName.getText().toString())) {
                    tvName.setText(lists.get(position).getName());
                }
                searchRecommendData(lists.get(position).getName());
                return true;
            }
        });
    }
}
