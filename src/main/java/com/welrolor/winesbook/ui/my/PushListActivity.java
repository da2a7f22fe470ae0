/*
 * Shows the user's messages in a paged list. myMessage fetches one page with the stored token and
 * hands it to the adapter. The load-more listener keeps requesting the next page while the
 * server's this_page is below total_page, then marks the list as ended. The server values held in
 * page and totalPage are the only state shared between the request and the scroll callback.
 */
package com.welrolor.winesbook.ui.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.PushListAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.MyMessageBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.toast.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class PushListActivity extends BaseActivity {


    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.rv)
    RecyclerView rv;

    PushListAdapter adapter;
    private ArrayList<MyMessageBean.List> list = new ArrayList<>();
    /**
     * 0 until the first response arrives, so the first request asks for page 1.
     */
    int page;
    int totalPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_r_l;
    }

    @Override
    protected void initView() {
        setBarBiack(true);

        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PushListAdapter(R.layout.item_p_l, list);
        rv.setAdapter(adapter);
        // Triggers the load-more callback when the user is within 10 rows of the end.
        adapter.setPreLoadNumber(10);
    }

    @Override
    protected void initData() {
        myMessage(page);
    }

    /**
     * Asks for page p + 1 on the io scheduler and handles the reply on the main thread; errors and
     * codes other than 20000 leave the list untouched.
     */
    private void myMessage(int p) {
        ApiStore.createApi(ApiService.class).my_message(ConstantUtil.TOKEN,
                "android", String.valueOf(p + 1)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyMessageBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull MyMessageBean messageBean) {
                        if (messageBean.getCode() == 20000) {
                            // Page numbers come from the response, so load-more always requests
                            // the page after the one the server last returned.
                            page = messageBean.getData().getThis_page();
                            totalPage = messageBean.getData().getTotal_page();
                            MyMessageBean.List[] list2 = messageBean.getData().getList();
                            ArrayList<MyMessageBean.List> list3 = new ArrayList<>();
                            for (int i = 0; i < list2.length; i++) {
                                list3.add(list2[i]);
                            }
                            // An empty first page still calls setNewData, clearing the list, and
                            // also shows the no-messages toast; an empty later page appends
                            // nothing.
                            if (page == 1) {
                                if (page == 1&&list3.size()==0){
                                    ToastUtil.show(activity,"暂无消息");
                                }
                                adapter.setNewData(list3);

                            } else {
                                adapter.addData(list3);
                            }
                            adapter.loadMoreComplete();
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
    protected void setEvent() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, with page 1 of 3 loaded the next request is for page 2; at page 3
                // the footer shows its end state instead.
                if (page < totalPage) {
                    myMessage(page);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, rv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views to this activity after the base onCreate has run.
        ButterKnife.bind(this);
    }


    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }
}
