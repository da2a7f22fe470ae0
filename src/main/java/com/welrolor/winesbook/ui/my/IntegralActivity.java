/*
 * Shows the user's score records as a paged list from user_score, loading more as the user
 * scrolls, and the back button closes the screen. initData fetches the first page, and the
 * load-more listener set in setEvent fetches the rest. Both go through userScore, which stores the
 * server's this_page and total_page in page and totalPage, so the next request asks for the page
 * after the last one shown.
 */
package com.welrolor.winesbook.ui.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.IntegralAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.UserScoreBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class IntegralActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    /**
     * 0 until the first response is accepted, so the first request sends "1".
     */
    int page;
    int totalPage;
    IntegralAdapter adapter;
    ArrayList<UserScoreBean.List> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral;
    }

    @Override
    protected void initView() {
        setBarBiack(true);

        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IntegralAdapter(R.layout.item_integral, list);
        rv.setAdapter(adapter);
        adapter.setPreLoadNumber(10);
    }

    @Override
    protected void initData() {
        userScore(page);
    }

    /**
     * Requests page i + 1; only a 20000 reply changes page, totalPage and the rows. Example: after
     * this_page 1 of 3, load-more calls userScore(1), which sends "2".
     */
    private void userScore(int i) {
        ApiStore.createApi(ApiService.class).user_score(ConstantUtil.TOKEN, "android", String.valueOf(i + 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserScoreBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull UserScoreBean userScoreBean) {
                        if (userScoreBean.getCode() == 20000) {
                            page = userScoreBean.getData().getThis_page();
                            totalPage = userScoreBean.getData().getTotal_page();
                            UserScoreBean.List[] rows = userScoreBean.getData().getList();
                            // This local list shadows the field of the same name; only the local
                            // one is passed to the adapter.
                            ArrayList<UserScoreBean.List> list = new ArrayList<>();
                            for (int j = 0; j < rows.length; j++) {
                                list.add(rows[j]);
                            }
                            // Page 1 replaces the rows; later pages are appended.
                            if (page == 1)
                                adapter.setNewData(list);
                            else
                                adapter.addData(list);
                            adapter.loadMoreComplete();
                        }

                    }

                    // On failure nothing changes, neither the rows nor the load-more state.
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
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Before the first reply both are 0, so load-more ends instead of requesting.
                if (page < totalPage) {
                    userScore(page);
                } else adapter.loadMoreEnd();
            }
        }, rv);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }


    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }
}
