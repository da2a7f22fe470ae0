/*
 * Tasting history tab. It fills in the hooks HistoryListFragment needs: the tasting adapter, the
 * history_expert request, and how to read the page numbers and rows from its reply. The like
 * button toggles the like and its count once the server accepts. Any other row button opens the
 * share pop-up. A tap opens the video screen with the id and sort "2".
 */
package com.welrolor.winesbook.ui.my.fragment;

import android.support.v4.app.Fragment;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.MyExpertWineTastingAdapter;
import com.welrolor.winesbook.data.HistoryrExpertBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.ui.VideoDetailsActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * History tab of the experts' tastings the user viewed (history_expert).
 */
public class ExpertWineTastingFragment extends HistoryListFragment<HistoryrExpertBean, HistoryrExpertBean.List> {

    /**
     * Makes a bare instance; the tab needs no arguments.
     */
    public static Fragment getInstance() {
        return new ExpertWineTastingFragment();
    }

    @Override
    protected BaseQuickAdapter<HistoryrExpertBean.List, BaseViewHolder> createAdapter() {
        // Tasting rows use the item_sample layout.
        return new MyExpertWineTastingAdapter(R.layout.item_sample, new ArrayList<HistoryrExpertBean.List>(), getActivity());
    }

    @Override
    protected Observable<HistoryrExpertBean> request(ApiService api, String page) {
        // page already counts from 1, as the base class adds 1 before calling.
        return api.history_expert(ConstantUtil.TOKEN, "android", page);
    }

    @Override
    protected int thisPage(HistoryrExpertBean bean) {
        // Read by the base class as its current page after each reply.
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

    /** btn_fabulous likes (sort 2) and btn_forward shares (sort 5), as VideoDetailsActivity does. */
    @Override
    protected void onRowButton(int viewId, int position, HistoryrExpertBean.List row) {
        if (viewId == R.id.btn_fabulous) {
            act(api().good(ConstantUtil.TOKEN, "android", "2", row.getId()), position, () -> {
                // The count changes before the flag, because the sum reads the old flag. For
                // example, count "12" with is_good 1 becomes "11" and then is_good becomes 0. The
                // count must be a decimal string, or parseInt throws.
                row.setGood_count(String.valueOf(Integer.parseInt(row.getGood_count()) + (row.getIs_good() == 1 ? -1 : 1)));
                row.setIs_good(row.getIs_good() == 1 ? 0 : 1);
            });
        } else {
            // Every button other than the like button shares. The row's own title, icon and text
            // form the card.
            popShare("5", row.getId(), row.getShare_title(), row.getShare_icon(), row.getShare_content());
        }
    }

    @Override
    protected void onRowTap(HistoryrExpertBean.List row) {
        // Both extras go in as strings, as open always does.
        open(VideoDetailsActivity.class, "id", row.getId(), "sort", "2");
    }
}
