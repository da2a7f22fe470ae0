/*
 * Shows a paged list of the user's favorited brands from favorite_brand. From this screen the user
 * can open a row's detail screen or toggle its favorite, and the back button closes it.
 * BaseActivity supplies the hooks: getLayoutId gives the layout, initView builds the RecyclerView
 * and adapter, initData fetches the first page and setEvent attaches the listeners. favoriteBrand
 * and the load-more listener share page and totalPage, which hold the last page and page count
 * reported by the server, so each further request asks for the page after the one last shown.
 * favorites sends a toggle for one row and updates that row in place.
 */
package com.welrolor.winesbook.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.MyCollectionTwoAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.FavoriteBrandBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.brand.DrandActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CollectionTwoActivity extends BaseActivity {


    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    /**
     * Created in initView. favoriteBrand's callbacks and the listeners use it, so it must exist
     * before the first response arrives.
     */
    MyCollectionTwoAdapter adapter;
    /**
     * Starts at 0, so the first request sends "1". After that it holds this_page from the last
     * response accepted.
     */
    int page;
    int totalPage;
    /**
     * Starting rows handed to the adapter; later pages reach the adapter through setNewData or
     * addData.
     */
    ArrayList<FavoriteBrandBean.List> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_c_t;
    }

    @Override
    protected void initData() {
        favoriteBrand(page);
    }

    /**
     * Requests page i + 1 and applies the result only when the response code is 20000. Example:
     * after this_page 2 of total 4, load-more calls favoriteBrand(2), which sends "3".
     */
    private void favoriteBrand(int i) {
        ApiStore.createApi(ApiService.class).favorite_brand(ConstantUtil.TOKEN, "android", String.valueOf(i + 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FavoriteBrandBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull FavoriteBrandBean favoriteBrandBean) {
                        // Any other code is ignored, so neither the rows nor the load-more state
                        // change.
                        if (favoriteBrandBean.getCode() == 20000) {
                            page = favoriteBrandBean.getData().getThis_page();
                            totalPage = favoriteBrandBean.getData().getTotal_page();
                            FavoriteBrandBean.List[] lists = favoriteBrandBean.getData().getList();
                            ArrayList<FavoriteBrandBean.List> list1 = new ArrayList<>();
                            for (int j = 0; j < lists.length; j++) {
                                list1.add(lists[j]);
                            }
                            // Page 1 replaces the adapter's rows, so a fresh first load never
                            // stacks on old data; later pages are appended.
                            if (page == 1)
                                adapter.setNewData(list1);
                            else
                                adapter.addData(list1);
                            // Lets the adapter fire onLoadMoreRequested again when the user nears
                            // the end.
                            adapter.loadMoreComplete();
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Marks load-more as failed. page keeps its value, so the next try asks
                        // for the same page again.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initView() {
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MyCollectionTwoAdapter(R.layout.item_search2, list, activity);
        rv.setAdapter(adapter);
        // Asks for the next page once the user scrolls within 10 rows of the end, not only at the
        // last row.
        adapter.setPreLoadNumber(10);
    }

    @Override
    protected void setEvent() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                favorites(position);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(activity, DrandActivity.class);
                // The listener's adapter parameter shadows the field, so the outer field is named
                // explicitly to get a typed FavoriteBrandBean.List row.
                intent.putExtra("id", CollectionTwoActivity.this.adapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // totalPage is 0 until a response is accepted, so a load-more before the first
                // reply ends loading, because 0 < 0 is false.
                if (page < totalPage) {
                    favoriteBrand(page);
                } else adapter.loadMoreEnd();
            }
        }, rv);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);

    }

    /**
     * Toggles the favorite state of the row at postion. "2" (brand) is sent as the type argument
     * along with the row's id.
     */
    private void favorites(int postion) {
        // The row id is read here, when the request is built; the callback reads the row again by
        // the same position.
        ApiStore.createApi(ApiService.class).favorite(ConstantUtil.TOKEN, "android", String.valueOf(2), adapter.getItem(postion).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        if (baseBean.getCode() == 20000) {
                            View view = adapter.getViewByPosition(rv, postion, R.id.btn_ck);
                            // Must run before the flag flip below. The view becomes selected when
                            // the old flag was not 1, so after both lines selected matches
                            // is_favorite == 1. A row scrolled off screen has no view and is
                            // marked to bind again from the flag when it comes back.
                            if (view != null)
                                view.setSelected(adapter.getItem(postion).getIs_favorite() != 1);
                            else
                                adapter.notifyItemChanged(postion);
                            // Example: is_favorite 1 becomes 0, and 0 or any other value becomes
                            // 1.
                            adapter.getData().get(postion).setIs_favorite(adapter.getItem(postion).getIs_favorite() == 1 ? 0 : 1);

                        }
                    }

                    // A failed request leaves the row and its button unchanged.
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
