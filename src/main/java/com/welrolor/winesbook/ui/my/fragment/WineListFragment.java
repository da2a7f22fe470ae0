/*
 * Shows the user's history records in a two-column grid and pages through them from the
 * history_rec request, using the page and totalPage fields to chain requests as the list scrolls.
 * Each card offers four actions: a popup menu with favorite and share, a like toggle, opening
 * EvaluateActivity, and opening PersonalActivity. The like and favorite requests report success
 * with code 20000, and only then flip the matching flag held in the adapter's data. The adapter is
 * built once and kept across view recreation, while ButterKnife bindings follow the view's
 * lifetime.
 */
package com.welrolor.winesbook.ui.my.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.MyWineListAdapter;
import com.welrolor.winesbook.base.BaseFragment;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.HistoryrEecBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.EvaluateActivity;
import com.welrolor.winesbook.ui.PersonalActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.JumpUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.android.percent.support.PercentLinearLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class WineListFragment extends BaseFragment {


    @BindView(R.id.rv)
    RecyclerView rv;

    Unbinder unbinder;
    /**
     * Initial backing list given to the adapter; later pages reach the adapter through setNewData
     * and addData, not through this field.
     */
    ArrayList<HistoryrEecBean.List> list = new ArrayList<>();
    MyWineListAdapter adapter;
    /**
     * Last page number the server confirmed, starting at 0, so the first request asks for page 1.
     */
    int page;
    int totalPage;

    /**
     * Holds the most recent popup so its button listeners can dismiss it.
     */
    PopupWindow window;


    /**
     * Returns a fresh instance with no arguments bundle.
     */
    public static Fragment getInstance() {
        return new WineListFragment();
    }

    @Override
    protected void initData() {
        history(page);
    }

    /**
     * The parameter is the last loaded page and the request sends page + 1, so history(0) fetches
     * page 1 and history(2) fetches page 3.
     */
    private void history(int page) {
        ApiStore.createApi(ApiService.class).history_rec(ConstantUtil.TOKEN, "android", String.valueOf(page + 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HistoryrEecBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HistoryrEecBean historyEecBean) {
                        // Responses with any other code leave the list and the load-more state
                        // untouched.
                        if (historyEecBean.getCode() == 20000) {
                            // The server's this_page replaces the local counter, so the next
                            // load-more request follows what the server actually returned.
                            WineListFragment.this.page = historyEecBean.getData().getThis_page();
                            totalPage = historyEecBean.getData().getTotal_page();
                            HistoryrEecBean.List[] list = historyEecBean.getData().getList();
                            ArrayList<HistoryrEecBean.List> lists = new ArrayList<>();
                            for (int i = 0; i < list.length; i++) {
                                lists.add(list[i]);
                            }
                            // Page 1 replaces the adapter data, for example on a reload, while
                            // later pages are appended after the existing items.
                            if (WineListFragment.this.page == 1) {
                                adapter.setNewData(lists);
                            } else {
                                adapter.addData(lists);
                            }
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Puts the adapter's load-more footer into its failed state.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initView() {
        rv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter is created only once, so data that has already loaded survives when the view
        // is rebuilt and is only reattached to the new RecyclerView.
        if (adapter == null) {
            adapter = new MyWineListAdapter(R.layout.item_celebrity2, list, getActivity());

        }
        rv.setAdapter(adapter);

        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Two pixels on every side of each cell, so neighbouring cards end up four pixels
                // apart.
                outRect.top = 2;
                outRect.left = 2;
                outRect.right = 2;
                outRect.bottom = 2;
            }
        });
        // Load-more fires when the user scrolls within ten items of the end.
        adapter.setPreLoadNumber(10);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.btn_more:
                        // The popup is anchored to the card's iv_more view, found by position
                        // among the currently bound holders.
                        popShow(WineListFragment.this.adapter.getViewByPosition(rv, position, R.id.iv_more),position);
                        break;
                    case R.id.btn_zan:
                        good(position);
                        break;
                    case R.id.btn_comment:
                        Bundle bundle = new Bundle();
                        bundle.putString("id", WineListFragment.this.adapter.getData().get(position).getId());
                        // sort "1" is passed to EvaluateActivity together with the record id.
                        bundle.putString("sort","1");
                        JumpUtil.overlay(getActivity(), EvaluateActivity.class, bundle);
                        break;
                    case R.id.btn_layout:
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("id", WineListFragment.this.adapter.getData().get(position).getId());
                        JumpUtil.overlay(getActivity(), PersonalActivity.class, bundle1);
                        break;
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after page 2 of 3 loads, page is 2, so history(2) requests page 3; once
                // page equals totalPage, loadMoreEnd shows the end footer instead.
                if (page < totalPage) {
                    history(page);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, rv);
    }

    private void popShow(View parent,final int position) {
        // Receives the anchor's screen x and y coordinates.
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_p8, null);
        // Measuring with 0, which is MeasureSpec.UNSPECIFIED, for both dimensions gives the
        // layout's natural size before it is shown, which the x offset needs.
        view.measure(0, 0);
        int popupHeight = view.getMeasuredHeight();
        int popupWidth = view.getMeasuredWidth();

        window = new PopupWindow(view
                , ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        window.setAnimationStyle(R.style.AnimTopMiddle);
        // The x of anchorX minus popupWidth places the popup's right edge at the anchor's left
        // edge, top-aligned with the anchor; with the anchor at x 600 and a popup 200 wide, it
        // opens at x 400.
        window.showAtLocation(parent,
                Gravity.NO_GRAVITY,
                location[0] - popupWidth,
                location[1] );

        TextView btnCollection = view.findViewById(R.id.btn_collection);
        TextView btnShare = view.findViewById(R.id.btn_share);
        // The label and selected state come from the item's current is_favorite, so a popup opened
        // after a successful toggle shows the new state.
        btnCollection.setText(adapter.getItem(position).getIs_favorite()==1?getString(R.string.evaluate3):getString(R.string.evaluate2));
        btnCollection.setSelected(adapter.getItem(position).getIs_favorite()==1);
        btnCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favorite(position);
                window.dismiss();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share only closes the popup.
                window.dismiss();
            }
        });
    }

    /**
     * Sends type "3" with the record id; the position is captured when the call is made and used
     * again when the response arrives.
     */
    private void favorite(final int position) {
        String id = WineListFragment.this.adapter.getData().get(position).getId();
        ApiStore.createApi(ApiService.class).favorite(ConstantUtil.TOKEN, "android", "3", id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        if (baseBean.getCode() == 20000) {
                            // On success, is_favorite flips between 1 and 0 locally; no view is
                            // redrawn here because the popup reads the flag when it next opens.
                            WineListFragment.this.adapter.getData().get(position).setIs_favorite(WineListFragment.this.adapter.getData().get(position).getIs_favorite() ==1 ? 0 : 1);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void good(final int position) {
        String id = WineListFragment.this.adapter.getData().get(position).getId();
        // The like button view is looked up before the request so the response can update it
        // directly without rebinding the item.
        final PercentLinearLayout btnZan = (PercentLinearLayout) adapter.getViewByPosition(rv, position, R.id.btn_zan);
        ApiStore.createApi(ApiService.class).good(ConstantUtil.TOKEN, "android", "1", id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        if (baseBean.getCode() == 20000) {
                            // The count is adjusted before is_good flips, so it uses the old flag:
                            // with is_good 0 and count "5", the count becomes "6"; with is_good 1,
                            // it becomes "4". The count string must parse as an integer.
                            WineListFragment.this.adapter.getData().get(position).setGood_count(WineListFragment.this.adapter.getData().get(position).getIs_good() == 1 ? String.valueOf(Integer.valueOf(WineListFragment.this.adapter.getData().get(position).getGood_count()) - 1) : String.valueOf(Integer.valueOf(WineListFragment.this.adapter.getData().get(position).getGood_count()) + 1));
                            // Flips the like flag after the count has been changed, and the icon,
                            // text colour and label below read the new value.
                            WineListFragment.this.adapter.getData().get(position).setIs_good(WineListFragment.this.adapter.getData().get(position).getIs_good() == 1 ? 0 : 1);
                            // The first child is the icon and the second is the count text; both
                            // show as selected while the item is liked.
                            btnZan.getChildAt(0).setSelected(WineListFragment.this.adapter.getData().get(position).getIs_good() ==1);
                            btnZan.getChildAt(1).setSelected(WineListFragment.this.adapter.getData().get(position).getIs_good() ==1);
                            ((TextView) btnZan.getChildAt(1)).setText(WineListFragment.this.adapter.getData().get(position).getGood_count());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected int setLayoutId() {
        // Layout resource for this fragment, containing the RecyclerView with id rv.
        return R.layout.fragment_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the view inflated by the base class; the unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings so rv no longer points at a destroyed view.
        unbinder.unbind();
    }

}
