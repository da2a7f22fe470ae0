/*
 * Shows one brand's products in four paged lists, one per status tab, under a header with the
 * brand's logo, name and favourite heart. The pager builds each tab's RecyclerView on demand.
 * initRv() wires that list's adapter, item clicks, favourite toggles and load-more, and fetches
 * page 1 right away. getData() requests a page and stores this_page and total_page in the pair of
 * fields picked by the response's status. On page 1 it also fills the header and records the brand
 * id and favourite flag that favorites() and the brand-detail button later use. Load-more compares
 * the stored pages to decide whether to fetch the next page or end.
 */
package com.welrolor.winesbook.ui.brand;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.DrandAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.IndexBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.detail.DetailsPageActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Description： 品牌列表页
 */
public class DrandActivity extends BaseActivity {


    @BindView(R.id.btn_back)
    RelativeLayout btnBack;

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.iv_xinxin)
    ImageView ivXinxin;
    @BindView(R.id.iv_picture)
    ImageView ivPicture;
    @BindView(R.id.btn_drand)
    RelativeLayout btnDrand;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager vp;

    /**
     * Taken from the intent extra "id" and sent as the brand key in every BrandIndex request.
     */
    String id;
    /**
     * Each status has a current-page and total-page pair. getData() writes them from the response,
     * and that tab's load-more listener reads them.
     */
    int onePage;
    int oneTotalPage;
    int twoPage;
    int twoTotalPage;
    int threePage;
    int threeTotalPage;
    int forePage;
    int foreTotalPage;
    /**
     * initRv() sets this to 1 and passes it for the first request; later pages use the per-status
     * counters instead.
     */
    int page;
    /**
     * Brand id from a first-page response, null until one arrives. The favourite toggle and the
     * brand-detail button both use it.
     */
    String ids;
    /**
     * Tab titles in the same order as statuses 1 to 4; the pager's count of 4 matches this length.
     */
    private String[] mTitles = {"在售", "预售", "停产在售", "停售"};
    /**
     * Local copy of the brand's favourite flag. It is set on page 1 and flipped after each 20000
     * favourite response to drive the heart icon.
     */
    int favorite;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drand;
    }

    @Override
    protected void initView() {

        setBarBiack(true);
        // Read before initvp() so the first getData() calls already carry the brand id.
        id = getIntent().getStringExtra("id");

        // The pager gets its adapter before initTitle() binds the tab layout to it.
        initvp();

        initTitle();

    }

    private void initTitle() {

        tabLayout.setViewPager(vp, mTitles);
    }


    private void initvp() {
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Fixed four pages, one per status tab.
                return 4;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page is a freshly inflated RecyclerView; positions 0 to 3 map to statuses 1
                // to 4.
                RecyclerView rv = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.item_drand_vp, null);


                // initRv() runs on every instantiation, so a page that the pager destroys and
                // recreates starts over from page 1.
                initRv(position + 1, rv);
                container.addView(rv);

                return rv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page view, and its adapter and list go with it.
                container.removeView((View) object);
            }
        });

    }


    /**
     * Builds one tab: an empty adapter for the given status, then the first-page request and three
     * listeners that all capture this tab's adapter and RecyclerView.
     */
    private void initRv(final int status, final RecyclerView rv) {

        page = 1;
        ArrayList<IndexBean.List> list = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(activity));
        final DrandAdapter drandAdapter = new DrandAdapter(R.layout.item_drand, list, activity, status);
        rv.setAdapter(drandAdapter);

        // Load-more is switched on. The listener below also receives rv, which ties the load-more
        // to this list.
        drandAdapter.setEnableLoadMore(true);

        getData(status, drandAdapter, page);
        drandAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A child click anywhere in a row toggles the favourite for that row, with type
                // "1".
                favorite(drandAdapter, position, "1", rv);
            }
        });
        drandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(DrandActivity.this, DetailsPageActivity.class);
                // Starts the product details page with the tapped row's id as extra "id".
                intent.putExtra("id", drandAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });

        drandAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Here status is the tab status captured by initRv(). If tab 2 has loaded page 3
                // of 3, loadMoreEnd() is called instead of requesting page 4.
                switch (status) {
                    case 1:
                        if (onePage < oneTotalPage) {
                            getData(status, drandAdapter, onePage + 1);
                        } else {
                            drandAdapter.loadMoreEnd();
                        }

                        break;
                    case 2:
                        if (twoPage < twoTotalPage) {
                            getData(status, drandAdapter, twoPage + 1);
                        } else {
                            drandAdapter.loadMoreEnd();
                        }

                        break;
                    case 3:
                        if (threePage < threeTotalPage) {
                            getData(status, drandAdapter, threePage + 1);
                        } else {
                            drandAdapter.loadMoreEnd();
                        }

                        break;
                    case 4:
                        if (forePage < foreTotalPage) {
                            getData(status, drandAdapter, forePage + 1);
                        } else {
                            drandAdapter.loadMoreEnd();
                        }

                        break;
                }
            }
        }, rv);


    }

    /**
     * The type parameter is the favourite type string. The item's own id comes from the adapter row.
     */
    private void favorite(final DrandAdapter drandAdapter, final int position, String type, final RecyclerView rv) {
        // The row position is captured at click time, so the flip below targets that same index
        // when the reply arrives.
        ApiStore.createApi(ApiService.class)
                .favorite(ConstantUtil.TOKEN, "android", type, drandAdapter.getItem(position).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        if (baseBean.getCode() == 20000) {

                            // Flips the row's flag: 1 becomes 0, and any other value becomes 1.
                            drandAdapter.getData().get(position).setIs_favorite(drandAdapter.getData().get(position).getIs_favorite() == 1 ? 0 : 1);
                            // When the row is on screen, its heart view is updated directly
                            // instead of rebinding the row.
                            View favoriteView = drandAdapter.getViewByPosition(rv, position, R.id.xinxin);
                            if (favoriteView != null) {
                                favoriteView.setSelected(drandAdapter.getData().get(position).getIs_favorite() == 1 ? true : false);
                            } else {
                                // A row scrolled off screen binds from the flipped item when it comes back.
                                drandAdapter.notifyItemChanged(position);
                            }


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
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }

    /**
     * One handler serves the three header controls.
     */
    @OnClick({R.id.btn_back, R.id.btn_xinxin, R.id.btn_drand})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_xinxin:
                favorites();
                break;
            case R.id.btn_drand:
                // Opens the brand details with ids from the first-page response; ids is null until
                // that response arrives.
                BrandDetailsActivity.show(activity, ids);
                break;
        }
    }

    /**
     * Toggles the brand favourite with type "2" and ids, the brand id that the first page
     * returned.
     */
    private void favorites() {
        ApiStore.createApi(ApiService.class)
                .favorite(ConstantUtil.TOKEN, "android", "2", ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        if (baseBean.getCode() == 20000) {
                            // The flag flips only after a 20000 response: 1 becomes 0, and
                            // anything else becomes 1.
                            if (favorite == 1) {
                                favorite = 0;
                            } else {
                                favorite = 1;
                            }
                            ivXinxin.setSelected(favorite == 1 ? true : false);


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

    /**
     * The stored page counters are chosen by the status in the response, not by the status
     * argument.
     */
    public void getData(int status, final DrandAdapter drandAdapter, int page) {
        // The status and the page number are sent as strings.
        ApiStore.createApi(ApiService.class)
                .BrandIndex(ConstantUtil.TOKEN, "android", String.valueOf(status), id, String.valueOf(page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IndexBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull IndexBean indexBean) {
                        if (indexBean.getCode() == 20000) {
                            IndexBean.Data data = indexBean.getData();

                            int this_page = data.getThis_page();
                            int total_page = data.getTotal_page();

                            ArrayList<IndexBean.List> list = new ArrayList<>();
                            // Copies the response array into a fresh list for the adapter.
                            for (int i = 0; i < data.getList().length; i++) {
                                list.add(data.getList()[i]);
                            }
                            // For example, a reply for status 3 with this_page 2 and total_page 5
                            // sets threePage to 2 and threeTotalPage to 5, so the next load-more
                            // on tab 3 asks for page 3.
                            switch (data.getInfo().getStatus()) {
                                case 1:
                                    onePage = this_page;
                                    oneTotalPage = total_page;
                                    break;
                                case 2:
                                    twoPage = this_page;
                                    twoTotalPage = total_page;
                                    break;
                                case 3:
                                    threePage = this_page;
                                    threeTotalPage = total_page;
                                    break;
                                case 4:
                                    forePage = this_page;
                                    foreTotalPage = total_page;
                                    break;
                            }
                            // Page 1 replaces the tab's rows and also refreshes the shared header.
                            // Every tab's first load does this, so the header shows whichever
                            // first page answered last.
                            if (this_page == 1) {
                                Glide.with(activity)
                                        .load(data.getInfo().getLogo())
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                        .into(ivPicture);

                                name.setText(data.getInfo().getName());
                                ivXinxin.setSelected(data.getInfo().getIs_favorite() == 1 ? true : false);
                                drandAdapter.setNewData(list);
                                ids = data.getInfo().getId();
                                favorite = data.getInfo().getIs_favorite();
                            } else {
                                // Later pages are appended after the rows already shown.
                                drandAdapter.addData(list);
                            }
                            // Ends the loading footer so load-more can fire again; responses with
                            // any code other than 20000 skip this step.
                            drandAdapter.loadMoreComplete();


                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed request marks the load-more footer as failed.
                        drandAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
