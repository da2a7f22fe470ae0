/*
 * Wine history tab. It fills in the hooks HistoryListFragment needs: the wine adapter, the
 * history_wine request, and how to read the page numbers and rows from its reply. The row button
 * toggles the wine's favourite state, and a tap opens the wine's detail screen with its id.
 */
package com.welrolor.winesbook.ui.my.fragment;

import android.support.v4.app.Fragment;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.MyDecorumInDrinkingAdapter;
import com.welrolor.winesbook.data.HistoryWineBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.ui.detail.DetailsPageActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * History tab of the wines the user viewed (history_wine).
 */
public class DecorumInDrinkingFragment extends HistoryListFragment<HistoryWineBean, HistoryWineBean.List> {

    /**
     * Makes a bare instance; the tab needs no arguments.
     */
    public static Fragment getInstance() {
        return new DecorumInDrinkingFragment();
    }

    @Override
    protected BaseQuickAdapter<HistoryWineBean.List, BaseViewHolder> createAdapter() {
        // Wine rows use item_search1, the layout the favourite-wines list also uses.
        return new MyDecorumInDrinkingAdapter(R.layout.item_search1, new ArrayList<HistoryWineBean.List>(), getActivity());
    }

    @Override
    protected Observable<HistoryWineBean> request(ApiService api, String page) {
        // page already counts from 1, as the base class adds 1 before calling.
        return api.history_wine(ConstantUtil.TOKEN, "android", page);
    }

    @Override
    protected int thisPage(HistoryWineBean bean) {
        // Read by the base class as its current page after each reply.
        return bean.getData().getThis_page();
    }

    @Override
    protected int totalPage(HistoryWineBean bean) {
        return bean.getData().getTotal_page();
    }

    @Override
    protected HistoryWineBean.List[] rows(HistoryWineBean bean) {
        return bean.getData().getList();
    }

    /** btn_ck: favourites or unfavourites the wine, as DetailsPageActivity does (sort 1). */
    @Override
    protected void onRowButton(int viewId, int position, HistoryWineBean.List row) {
        // Sort "1" is the wine kind of favourite. The flag is flipped only after the server
        // accepts, and act then redraws the row.
        act(api().favorite(ConstantUtil.TOKEN, "android", "1", row.getId()), position,
                () -> row.setIs_favorite(row.getIs_favorite() == 1 ? 0 : 1));
    }

    @Override
    protected void onRowTap(HistoryWineBean.List row) {
        // The detail screen reads the id extra.
        open(DetailsPageActivity.class, "id", row.getId());
    }
}
