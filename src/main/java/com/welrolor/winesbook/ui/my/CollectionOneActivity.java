/*
 * Loads the user's favourite wines a page at a time into a RecyclerView. Page 1 replaces the rows
 * and each later page is appended. The page and totalPage fields, written from each server reply,
 * decide whether load-more asks for the next page or ends. A row's button toggles its favourite
 * state on the server and then updates that row's heart. A tap on a row opens the wine's detail
 * screen with its id.
 */
package com.welrolor.winesbook.ui.my;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.CollectionOneAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.FavoriteWineBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.detail.DetailsPageActivity;
import com.welrolor.winesbook.util.ConstantUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Paged list of the user's favourite wines: btn_ck unfavourites (or favourites again) a row, and
 * a tap opens the wine.
 */
public class CollectionOneActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    /**
     * Created once in initView over an empty list, and filled by favoriteWine.
     */
    CollectionOneAdapter adapter;
    /**
     * Last page number the server reported, 0 before the first response.
     */
    int page;
    /**
     * Page count from the last reply, compared with page to stop load-more.
     */
    int totalPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_c_o;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // Starts empty; the first reply fills it through setNewData.
        adapter = new CollectionOneAdapter(R.layout.item_search1, new ArrayList<FavoriteWineBean.List>(), activity);
        rv.setAdapter(adapter);
        // Load-more fires when 10 rows remain below the visible ones, so the next page arrives
        // before the end is reached.
        adapter.setPreLoadNumber(10);
    }

    @Override
    protected void initData() {
        // page is still 0 here, so the first request asks for page 1.
        favoriteWine(page);
    }

    /**
     * Requests page i + 1; page 1 replaces the rows and later pages append.
     */
    private void favoriteWine(int i) {
        // Page numbers sent to the server start at 1. For example, page = 2 requests "3".
        ApiStore.createApi(ApiService.class).favorite_wine(ConstantUtil.TOKEN, "android", String.valueOf(i + 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 20000) {
                        // The page comes from the reply instead of being counted locally, so a
                        // reply for page 1 resets the list even after later pages were loaded.
                        page = bean.getData().getThis_page();
                        totalPage = bean.getData().getTotal_page();
                        ArrayList<FavoriteWineBean.List> list = new ArrayList<>(Arrays.asList(bean.getData().getList()));
                        // Page 1 replaces the rows, which avoids duplicates if page 1 is loaded
                        // again.
                        if (page == 1)
                            adapter.setNewData(list);
                        else
                            adapter.addData(list);
                        // Re-arms load-more so the next scroll to the end can fire it again.
                        adapter.loadMoreComplete();
                    }
                }, e -> {
                });
    }

    @Override
    protected void setEvent() {
        // A click on a row's child view is passed on with the row's position.
        adapter.setOnItemChildClickListener((a, view, position) -> favorite(position));
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(activity, DetailsPageActivity.class);
            intent.putExtra("id", adapter.getItem(position).getId());
            startActivity(intent);
        });
        adapter.setOnLoadMoreListener(() -> {
            // With page 2 of 3 this requests page 3. With page 3 of 3 load-more is ended, and the
            // adapter shows no more loading.
            if (page < totalPage) {
                favoriteWine(page);
            } else adapter.loadMoreEnd();
        }, rv);
    }

    /**
     * Toggles the wine's favourite state (sort "1") and, once the server accepts, the row's heart.
     */
    private void favorite(int position) {
        // The row object is taken before the request, so the toggle changes that object even if
        // the list moves while the request runs.
        FavoriteWineBean.List item = adapter.getItem(position);
        ApiStore.createApi(ApiService.class).favorite(ConstantUtil.TOKEN, "android", "1", item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBean -> {
                    if (baseBean.getCode() == 20000) {
                        // The flag changes only after the server accepts, so a failed request
                        // leaves the heart as it was.
                        item.setIs_favorite(item.getIs_favorite() == 1 ? 0 : 1);
                        // Redraws only the button's selected state instead of the whole row.
                        adapter.getViewByPosition(rv, position, R.id.btn_ck).setSelected(item.getIs_favorite() == 1);
                    }
                }, e -> {
                });
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        // The back button only closes this screen.
        finish();
    }
}
