package com.welrolor.winesbook.ui.my.fragment;

import android.support.v4.app.Fragment;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.MyBrandAdapter;
import com.welrolor.winesbook.data.HistoryBrandBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.util.ConstantUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * History tab of the brands the user viewed (history_brand).
 */
public class BrandFragment extends HistoryListFragment<HistoryBrandBean, HistoryBrandBean.List> {

    public static Fragment getInstance() {
        return new BrandFragment();
    }

    @Override
    protected BaseQuickAdapter<HistoryBrandBean.List, BaseViewHolder> createAdapter() {
        return new MyBrandAdapter(R.layout.item_search2, new ArrayList<HistoryBrandBean.List>(), getActivity());
    }

    @Override
    protected Observable<HistoryBrandBean> request(ApiService api, String page) {
        return api.history_brand(ConstantUtil.TOKEN, "android", page);
    }

    @Override
    protected int thisPage(HistoryBrandBean bean) {
        return bean.getData().getThis_page();
    }

    @Override
    protected int totalPage(HistoryBrandBean bean) {
        return bean.getData().getTotal_page();
    }

    @Override
    protected HistoryBrandBean.List[] rows(HistoryBrandBean bean) {
        return bean.getData().getList();
    }
}
