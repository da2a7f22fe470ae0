/*
 * Shows two tabs of followed entries, each a paged RecyclerView with a follow button on every row
 * that toggles the follow state on the server. initView fills the ViewPager with an inline
 * PagerAdapter. When the pager creates a page, it inflates a RecyclerView and calls initRV with
 * type 1 or 2, which builds that tab's adapter, starts its load and wires its clicks and
 * load-more. concernCompany and concernWinemaker each fetch one tab's pages and keep that tab's
 * page and total counters. concern sends a toggle for either tab using the same type number.
 */
package com.welrolor.winesbook.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.FollowAdapter1;
import com.welrolor.winesbook.adapter.FollowAdapter2;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.ConcernCompanyBean;
import com.welrolor.winesbook.data.ConcernWinemakerBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.enterprise.EnterpriseActivity;
import com.welrolor.winesbook.ui.find.WinemakerDetailsActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.JumpUtil;
import com.welrolor.winesbook.util.toast.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FollowActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    /**
     * Tab titles in page order; index 0 labels the type 1 page.
     */
    private List<String> titles = new ArrayList<>();

    /**
     * Tab 1 counters: the last this_page and total_page accepted by concernCompany. They are 0
     * until then, so the first request sends "1".
     */
    int page1;
    int totalPage1;
    private List<ConcernCompanyBean.List> list1 = new ArrayList<>();
    /**
     * Tab 2 counters, kept by concernWinemaker in the same way as page1 and totalPage1.
     */
    int page2;
    int totalPage2;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager vp;
    private List<ConcernWinemakerBean.List> list2 = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
        titles.add(getResources().getString(R.string.f1));
        titles.add(getResources().getString(R.string.f2));
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Fixed at two pages, matching the two titles and the two branches of initRV.
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so identity is the
                // test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh RecyclerView for each created page. Position 0 maps to type 1 and
                // position 1 to type 2.
                RecyclerView rv = (RecyclerView) View.inflate(getApplicationContext(), R.layout.follow, null);
                initRV(rv, position + 1);
                container.addView(rv);
                return rv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view added by instantiateItem; the tab's counters and list fields
                // stay on the activity.
                container.removeView((View) object);
            }
        });
        // The pager's adapter must already be set here; the titles array gives one label per page.
        tabLayout.setViewPager(vp, titles.toArray(new String[titles.size()]));
    }

    /**
     * type is 1 or 2, the pager index + 1. Sets up the adapter, listeners and
     * first load for that tab.
     */
    private void initRV(RecyclerView rv, int type) {
        rv.setLayoutManager(new LinearLayoutManager(activity));
        if (type == 1) {
            FollowAdapter1 followAdapter = new FollowAdapter1(R.layout.item_follow1, list1, activity);
            rv.setAdapter(followAdapter);
            followAdapter.setPreLoadNumber(10);
            // Loads from page1's current value, so on the first creation it sends "1".
            concernCompany(page1, followAdapter);
            followAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Looks up the row's follow button now, so concern can change it after the
                    // reply.
                    View btn = followAdapter.getViewByPosition(rv, position, R.id.btn_follow);
                    // Type 1 passes this adapter and null for the other; concern only touches the
                    // adapter that matches type.
                    concern(position, 1, followAdapter, null, btn);

                }
            });
            followAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(activity, EnterpriseActivity.class);
                    // The row id goes to EnterpriseActivity as the "id" extra.
                    intent.putExtra("id", followAdapter.getItem(position).getId());
                    startActivity(intent);
                }
            });
            followAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Same rule as tab 2: before the first reply both counters are 0, so load-more
                    // ends instead of requesting.
                    if (page1 < totalPage1) {
                        concernCompany(page1, followAdapter);
                    } else followAdapter.loadMoreEnd();
                }
            }, rv);
        } else {
            FollowAdapter2 followAdapter = new FollowAdapter2(R.layout.item_follow2, list2, activity);
            rv.setAdapter(followAdapter);
            followAdapter.setPreLoadNumber(10);
            concernWinemaker(page2, followAdapter);
            followAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    View btn = followAdapter.getViewByPosition(rv, position, R.id.btn_follow);
                    // Type 2 version of the call in tab 1, with the adapter arguments swapped.
                    concern(position, 2, null, followAdapter, btn);

                }
            });
            followAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Bundle bundle = new Bundle();
                    // Opens WinemakerDetailsActivity with the row id under "id" in a Bundle.
                    bundle.putString("id", followAdapter.getData().get(position).getId());
                    JumpUtil.overlay(activity, WinemakerDetailsActivity.class, bundle);
                }
            });
            followAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (page2 < totalPage2) {
                        concernWinemaker(page2, followAdapter);
                    } else followAdapter.loadMoreEnd();
                }
            }, rv);
        }

    }

    /**
     * Requests page i + 1 for tab 2 and applies the reply only when its code is 20000. Example:
     * with page2 at 1 of totalPage2 3, load-more calls this with 1, which sends "2".
     */
    private void concernWinemaker(int i, FollowAdapter2 followAdapter) {
        ApiStore.createApi(ApiService.class).concern_winemaker(ConstantUtil.TOKEN, "android", String.valueOf(i + 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConcernWinemakerBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ConcernWinemakerBean concernWinemakerBean) {
                        if (concernWinemakerBean.getCode() == 20000) {
                            page2 = concernWinemakerBean.getData().getThis_page();
                            totalPage2 = concernWinemakerBean.getData().getTotal_page();
                            ConcernWinemakerBean.List[] lists = concernWinemakerBean.getData().getList();
                            ArrayList<ConcernWinemakerBean.List> list4 = new ArrayList<>();
                            for (int j = 0; j < lists.length; j++) {
                                list4.add(lists[j]);
                            }
                            // Page 1 replaces the tab's rows; later pages are appended.
                            if (page2 == 1)
                                followAdapter.setNewData(list4);
                            else
                                followAdapter.addData(list4);
                            // Tells the user the last page has arrived. With total_page 1 this
                            // shows after the very first load.
                            if (page2 == totalPage2) {
                                ToastUtil.show(activity, getResources().getString(R.string.my5));

                            }
                            followAdapter.loadMoreComplete();

                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Marks load-more as failed. page2 keeps its value, so the next try asks
                        // for the same page.
                        followAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Tab 1 version of concernWinemaker. It works on page1 and totalPage1 and also shows toast2
     * when a page comes back empty.
     */
    private void concernCompany(int i, FollowAdapter1 followAdapter) {
        ApiStore.createApi(ApiService.class).concern_company(ConstantUtil.TOKEN, "android", String.valueOf(i + 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConcernCompanyBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ConcernCompanyBean concernCompanyBean) {
                        if (concernCompanyBean.getCode() == 20000) {
                            page1 = concernCompanyBean.getData().getThis_page();
                            totalPage1 = concernCompanyBean.getData().getTotal_page();
                            ConcernCompanyBean.List[] lists = concernCompanyBean.getData().getList();
                            ArrayList<ConcernCompanyBean.List> list1 = new ArrayList<>();
                            // An empty page still goes through the steps below, so an empty first
                            // page clears the adapter.
                            if (lists.length == 0)
                                ToastUtil.show(activity, getString(R.string.toast2));
                            for (int j = 0; j < lists.length; j++) {
                                list1.add(lists[j]);
                            }
                            if (page1 == 1)
                                followAdapter.setNewData(list1);
                            else
                                followAdapter.addData(list1);
                            if (page1 == totalPage1) {
                                ToastUtil.show(activity, getResources().getString(R.string.my5));

                            }
                            followAdapter.loadMoreComplete();
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        followAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * type is 1 or 2. It picks both the type string sent to the server and the adapter that
     * supplies the row id; v is the row's follow button.
     */
    private void concern(int position, int type, FollowAdapter1 followAdapter, FollowAdapter2 followAdapter2, View v) {
        ApiStore.createApi(ApiService.class).concern(ConstantUtil.TOKEN, "android", String.valueOf(type),
                type == 1 ? followAdapter.getItem(position).getId() : followAdapter2.getItem(position).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {

                        // On success flips the button's selected state, its text and the row's
                        // is_concern flag together, so all stay in step. A refusal changes nothing
                        // and shows the server's message.
                        if (baseBean.getCode() == 20000) {
                            // Example: an unselected button becomes selected and shows data3, and
                            // the row's is_concern goes from 0 to 1 or from 1 to 0.
                            v.setSelected(v.isSelected() == true ? false : true);
                            ((TextView) v).setText(v.isSelected() ? getString(R.string.data3) : getString(R.string.data2));
                            if (type == 1)
                                followAdapter.getData().get(position).setIs_concern(followAdapter.getData().get(position).getIs_concern() == 1 ? 0 : 1);
                            else
                                followAdapter2.getData().get(position).setIs_concern(followAdapter2.getData().get(position).getIs_concern() == 1 ? 0 : 1);
                        } else {
                            ToastUtil.show(activity, baseBean.getMsg());
                        }

                    }

                    // A failed request leaves the button and the row flag unchanged.
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Empty: each tab's first load starts in initRV when the pager creates that page.
     */
    @Override
    protected void initData() {

    }

    /**
     * Empty: listeners are attached per tab in initRV, since the adapters exist only once a page
     * is created.
     */
    @Override
    protected void setEvent() {

    }


    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }
}
