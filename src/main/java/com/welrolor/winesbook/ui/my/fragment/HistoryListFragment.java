package com.welrolor.winesbook.ui.my.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseFragment;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A history tab: a paged list of what the user viewed, loaded page by page as WineListFragment
 * loads its own (page 1 replaces the rows, later pages append, load-more stops at the last page).
 */
public abstract class HistoryListFragment<B extends BaseBean, T> extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * Last page number the server reported, 0 before the first response.
     */
    int page;
    int totalPage;

    /** The adapter made for this kind of row, over an empty list. */
    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    /** The history request for that page. */
    protected abstract Observable<B> request(ApiService api, String page);

    protected abstract int thisPage(B bean);

    protected abstract int totalPage(B bean);

    protected abstract T[] rows(B bean);

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (adapter == null) {
            adapter = createAdapter();
        }
        rv.setAdapter(adapter);
        adapter.setPreLoadNumber(10);
        adapter.setOnLoadMoreListener(() -> {
            if (page < totalPage) {
                history(page);
            } else {
                adapter.loadMoreEnd();
            }
        }, rv);
    }

    @Override
    protected void initData() {
        history(page);
    }

    private void history(int p) {
        request(ApiStore.createApi(ApiService.class), String.valueOf(p + 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 20000) {
                        page = thisPage(bean);
                        totalPage = totalPage(bean);
                        ArrayList<T> list = new ArrayList<>(Arrays.asList(rows(bean)));
                        if (page == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        adapter.loadMoreComplete();
                    }
                }, e -> {
                });
    }
}
