package com.welrolor.winesbook.ui.my.fragment;

import android.support.v4.app.Fragment;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.MyExpertWineTastingAdapter;
import com.welrolor.winesbook.data.HistoryrExpertBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.util.ConstantUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * History tab of the experts' tastings the user viewed (history_expert).
 */
public class ExpertWineTastingFragment extends HistoryListFragment<HistoryrExpertBean, HistoryrExpertBean.List> {

    public static Fragment getInstance() {
        return new ExpertWineTastingFragment();
    }

    @Override
    protected BaseQuickAdapter<HistoryrExpertBean.List, BaseViewHolder> createAdapter() {
        return new MyExpertWineTastingAdapter(R.layout.item_sample, new ArrayList<HistoryrExpertBean.List>(), getActivity());
    }

    @Override
    protected Observable<HistoryrExpertBean> request(ApiService api, String page) {
        return api.history_expert(ConstantUtil.TOKEN, "android", page);
    }

    @Override
    protected int thisPage(HistoryrExpertBean bean) {
        return bean.getData().getThis_page();
    }

    @Override
    protected int totalPage(HistoryrExpertBean bean) {
        return bean.getData().getTotal_page();
    }

    @Override
    protected HistoryrExpertBean.List[] rows(HistoryrExpertBean bean) {
        return bean.getData().getList();
    }
}
