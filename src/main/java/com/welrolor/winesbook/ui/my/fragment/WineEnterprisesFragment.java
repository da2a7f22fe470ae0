/*
 * Fills in the hooks of HistoryListFragment for the company history tab: the adapter that shows
 * each HistoryCompanyBean.List row, the history_company request for a page, and the page number,
 * page count and rows read out of each answer's data. A row's follow button sends the concern
 * request through act, and a tap on a row opens EnterpriseActivity with the row's id.
 */
package com.welrolor.winesbook.ui.my.fragment;

import android.support.v4.app.Fragment;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.MyWineEnterprisesAdapter;
import com.welrolor.winesbook.data.HistoryCompanyBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.ui.enterprise.EnterpriseActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * History tab of the companies the user viewed (history_company).
 */
public class WineEnterprisesFragment extends HistoryListFragment<HistoryCompanyBean, HistoryCompanyBean.List> {

    public static Fragment getInstance() {
        return new WineEnterprisesFragment();
    }

    @Override
    protected BaseQuickAdapter<HistoryCompanyBean.List, BaseViewHolder> createAdapter() {
        return new MyWineEnterprisesAdapter(R.layout.item_search3, new ArrayList<HistoryCompanyBean.List>(), getActivity());
    }

    @Override
    protected Observable<HistoryCompanyBean> request(ApiService api, String page) {
        // The page is passed as a string, the form the API takes, along with the token and
        // "android" as the client.
        return api.history_company(ConstantUtil.TOKEN, "android", page);
    }

    @Override
    protected int thisPage(HistoryCompanyBean bean) {
        return bean.getData().getThis_page();
    }

    @Override
    protected int totalPage(HistoryCompanyBean bean) {
        return bean.getData().getTotal_page();
    }

    @Override
    protected HistoryCompanyBean.List[] rows(HistoryCompanyBean bean) {
        return bean.getData().getList();
    }

    /** btn_follow: follows or unfollows the company, as EnterpriseActivity does (sort 1). */
    @Override
    protected void onRowButton(int viewId, int position, HistoryCompanyBean.List row) {
        // The callback toggles is_concern: 1 becomes 0, and 0 or any other value becomes 1, so the
        // row flips between followed and not followed.
        act(api().concern(ConstantUtil.TOKEN, "android", "1", row.getId()), position,
                () -> row.setIs_concern(row.getIs_concern() == 1 ? 0 : 1));
    }

    @Override
    protected void onRowTap(HistoryCompanyBean.List row) {
        open(EnterpriseActivity.class, "id", row.getId());
    }
}
