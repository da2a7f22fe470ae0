/*
 * Brand history tab. It fills in the hooks HistoryListFragment needs: the brand adapter, the
 * history_brand request, and how to read the page numbers and rows from its reply. The row button
 * toggles the brand's favourite state, and a tap opens the brand screen with its id.
 */
package com.welrolor.winesbook.ui.my.fragment;

import android.support.v4.app.Fragment;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.MyBrandAdapter;
import com.welrolor.winesbook.data.HistoryBrandBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.ui.brand.DrandActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * History tab of the brands the user viewed (history_brand).
 */
public class BrandFragment extends HistoryListFragment<HistoryBrandBean, HistoryBrandBean.List> {

    /**
     * Makes a bare instance; the tab needs no arguments.
     */
    public static Fragment getInstance() {
        return new BrandFragment();
    }

    @Override
    protected BaseQuickAdapter<HistoryBrandBean.List, BaseViewHolder> createAdapter() {
        // Brand rows use the item_search2 layout.
        return new MyBrandAdapter(R.layout.item_search2, new ArrayList<HistoryBrandBean.List>(), getActivity());
    }

    @Override
    protected Observable<HistoryBrandBean> request(ApiService api, String page) {
        // page already counts from 1, as the base class adds 1 before calling.
        return api.history_brand(ConstantUtil.TOKEN, "android", page);
    }

    @Override
    protected int thisPage(HistoryBrandBean bean) {
        // Read by the base class as its current page after each reply.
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

    /** btn_ck: favourites or unfavourites the brand, as DrandActivity does (sort 2). */
    @Override
    protected void onRowButton(int viewId, int position, HistoryBrandBean.List row) {
        // The flag is flipped only after the server accepts. act then redraws the row, so the
        // adapter can show the new state.
        act(api().favorite(ConstantUtil.TOKEN, "android", "2", row.getId()), position,
                () -> row.setIs_favorite(row.getIs_favorite() == 1 ? 0 : 1));
    }

    @Override
    protected void onRowTap(HistoryBrandBean.List row) {
        // The brand screen reads the id extra.
        open(DrandActivity.class, "id", row.getId());
    }
}
