/*
 * Article history tab. It fills in the hooks HistoryListFragment needs: the article adapter, the
 * history_article request, and how to read the page numbers and rows from its reply. The like
 * button toggles the like and its count once the server accepts. Any other row button shares. A
 * tap opens the article with its share card passed as extras.
 */
package com.welrolor.winesbook.ui.my.fragment;

import android.support.v4.app.Fragment;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.OtherAdapterS;
import com.welrolor.winesbook.data.HistoryArticleBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.ui.find.UpDateActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * History tab of the articles the user viewed (history_article).
 */
public class OtherFragment extends HistoryListFragment<HistoryArticleBean, HistoryArticleBean.List> {

    /**
     * Makes a bare instance; the tab needs no arguments.
     */
    public static Fragment getInstance() {
        return new OtherFragment();
    }

    @Override
    protected BaseQuickAdapter<HistoryArticleBean.List, BaseViewHolder> createAdapter() {
        // Article rows use the item_up layout.
        return new OtherAdapterS(R.layout.item_up, new ArrayList<HistoryArticleBean.List>(), getActivity());
    }

    @Override
    protected Observable<HistoryArticleBean> request(ApiService api, String page) {
        // page already counts from 1, as the base class adds 1 before calling.
        return api.history_article(ConstantUtil.TOKEN, "android", page);
    }

    @Override
    protected int thisPage(HistoryArticleBean bean) {
        // Read by the base class as its current page after each reply.
        return bean.getData().getThis_page();
    }

    @Override
    protected int totalPage(HistoryArticleBean bean) {
        return bean.getData().getTotal_page();
    }

    @Override
    protected HistoryArticleBean.List[] rows(HistoryArticleBean bean) {
        return bean.getData().getList();
    }

    /** btn_fabulous likes (sort 4) and btn_forward shares (sort 7), as UpDateActivity does. */
    @Override
    protected void onRowButton(int viewId, int position, HistoryArticleBean.List row) {
        if (viewId == R.id.btn_fabulous) {
            // Sort "4" is the article kind of like. The count changes before the flag, because the
            // sum reads the old flag. For example, "5" with is_good 0 becomes "6" and then is_good
            // becomes 1. The count must be a decimal string, or parseInt throws.
            act(api().good(ConstantUtil.TOKEN, "android", "4", row.getId()), position, () -> {
                row.setGood_count(String.valueOf(Integer.parseInt(row.getGood_count()) + (row.getIs_good() == 1 ? -1 : 1)));
                row.setIs_good(row.getIs_good() == 1 ? 0 : 1);
            });
        } else {
            // Every button other than the like button shares, using sort "7" and the row's own
            // card.
            popShare("7", row.getId(), row.getShare_title(), row.getShare_icon(), row.getShare_content());
        }
    }

    /** Opens the article with its share card, as UpdateListActivity does. */
    @Override
    protected void onRowTap(HistoryArticleBean.List row) {
        // Names and values alternate, as open expects. The share card goes along so the article
        // screen can share without fetching it again.
        open(UpDateActivity.class, "id", row.getId(), "share_content", row.getShare_content(),
                "share_icon", row.getShare_icon(), "share_title", row.getShare_title());
    }
}
