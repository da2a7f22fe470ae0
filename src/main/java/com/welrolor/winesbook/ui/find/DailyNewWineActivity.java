/*
 * Shows the daily new wines as a paged list grouped by date. Each page from the new_list call is
 * flattened into a date header row followed by one row per wine. Page 1 replaces what the adapter
 * shows, and later pages are appended after it. The page and totalPage fields carry the server's
 * position from each response to the adapter's load-more callback. Tapping a wine row opens its
 * details page, and a child view tap toggles that wine's favorite flag on the server and in the
 * row.
 */
package com.welrolor.winesbook.ui.find;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.DailyNewWineAdapter;
import com.welrolor.winesbook.adapter.NewListBean;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.detail.DetailsPageActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.toast.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class DailyNewWineActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Only the empty starting data handed to the adapter; responses reach the list through
     * setNewData and addData.
     */
    ArrayList<NewListBean.AllList> list = new ArrayList<>();
    DailyNewWineAdapter dailyNewWineAdapter;
    /**
     * Page number the server last returned, zero before the first response; each request asks for
     * one more than the page passed in.
     */
    int page;
    /**
     * Total pages reported by the server; while page is below it, load-more fetches another page.
     */
    int totalPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_new_wine;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        dailyNewWineAdapter = new DailyNewWineAdapter(list, activity);
        // Rows slide in from the bottom as they first appear.
        dailyNewWineAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        rv.setAdapter(dailyNewWineAdapter);
        // Load-more fires while ten rows are still left to scroll, so the next page is requested
        // before the end is reached.
        dailyNewWineAdapter.setPreLoadNumber(10);
    }

    @Override
    protected void initData() {
        // page is still zero here, so the first request asks for page 1.
        newList(page);
    }

    /**
     * Requests page pageNum + 1 on an I/O thread and handles the result on the main thread, where
     * the adapter and its views may be changed.
     */
    private void newList(int pageNum) {
        ApiStore.createApi(ApiService.class).new_list(ConstantUtil.TOKEN, "android", String.valueOf(pageNum + 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewListBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull NewListBean newListBean) {
                        // Nothing is added unless the response code is 20000; any other code fails
                        // the load-more, so a tap on the footer asks for the same page again.
                        if (newListBean.getCode() == 20000) {
                            // Keeps the page the server actually returned, so the next load-more
                            // asks for the one after it; e.g. after page 2 of 3 the next call
                            // sends "3".
                            page = newListBean.getData().getThis_page();
                            totalPage = newListBean.getData().getTotal_page();
                            ArrayList<NewListBean.AllList> list = new ArrayList<>();
                            NewListBean.AllList[] all_list = newListBean.getData().getAll_list();
                            // Flattens the date groups: two days holding 3 and 1 wines become
                            // header, 3 wine rows, header, 1 wine row, so 6 rows in all.
                            for (int j = 0; j < all_list.length; j++) {
                                NewListBean.AllList header = new NewListBean.AllList();
                                header.setDate(all_list[j].getDate());
                                header.setItemType(1);
                                list.add(header);
                                for (int k = 0; k < all_list[j].getList().length; k++) {
                                    // Each wine row wraps exactly one wine in a one-element array,
                                    // which is why the click handlers read index 0.
                                    NewListBean.List[] lists = new NewListBean.List[]{all_list[j].getList()[k]};
                                    NewListBean.AllList wineRow = new NewListBean.AllList();
                                    wineRow.setList(lists);
                                    wineRow.setItemType(2);
                                    list.add(wineRow);
                                }

                            }
                            // Page 1 replaces everything shown; any later page is appended below.
                            if (page==1) {
                                dailyNewWineAdapter.setNewData(list);
                            } else {
                                dailyNewWineAdapter.addData(list);
                            }
                            // Ends the loading state so the adapter can ask for more again.
                            dailyNewWineAdapter.loadMoreComplete();
                        } else {
                            dailyNewWineAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed request leaves page unchanged, so a retry asks for the same
                        // page.
                        dailyNewWineAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void setEvent() {
        // The listeners are attached to the adapter built in initView, so that must run before
        // this.
        dailyNewWineAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // E.g. with page 3 of 3 no request is sent and the footer shows the end of the
                // list.
                if (page < totalPage) {
                    newList(page);
                } else {
                    dailyNewWineAdapter.loadMoreEnd();
                }
            }
        }, rv);
        dailyNewWineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A date header row holds no wine, so a tap on it opens nothing.
                if (dailyNewWineAdapter.getItem(position).getItemType() == 1) return;
                Intent intent = new Intent(activity,DetailsPageActivity.class);
                // The wine's id goes to the details screen under the key "id".
                intent.putExtra("id",dailyNewWineAdapter.getItem(position).getList()[0].getWine_id());
                startActivity(intent);
            }
        });
        dailyNewWineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on any child view of a row goes to favorites with that row's position.
                favorites(position);
            }
        });
    }

    private void favorites(int position) {
        // The wine id comes from the row at the moment of the tap; the response handler looks the
        // row up again by the same position.
        NewListBean.AllList item = dailyNewWineAdapter.getItem(position);
        ApiStore.createApi(ApiService.class)
                .favorite(ConstantUtil.TOKEN, "android", String.valueOf(1), item.getList()[0].getWine_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        if (baseBean.getCode() == 20000) {
                            // is_favorite flips between 0 and 1; the icon below reads the flipped
                            // value, so both stay in step. A row scrolled out of view has no icon
                            // here and shows the flipped value when it is bound again.
                            dailyNewWineAdapter.getData().get(position).getList()[0].setIs_favorite(dailyNewWineAdapter.getItem(position).getList()[0].getIs_favorite() == 1 ? 0 : 1);
                            View ivCk = dailyNewWineAdapter.getViewByPosition(rv, position, R.id.iv_ck);
                            if (ivCk != null) ivCk.setSelected(dailyNewWineAdapter.getItem(position).getList()[0].getIs_favorite() == 1 ? true : false);
                        } else {
                            // A refused request shows the server's message and leaves the flag as
                            // it was.
                            ToastUtil.show(activity,baseBean.getMsg());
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

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }
}
