/*
 * Shows the signed-in user's comments in a paged list and lets them delete some or all of them.
 * myComment fetches one page with the stored token and feeds the adapter, and the load-more
 * listener asks for the next page until the server's page count is reached. The settings button
 * toggles an edit mode. In it, tapping an item's checkbox adds or removes its id in ids, and the
 * confirm or clear button passes ids, or every loaded id, to commentDelete. A successful delete
 * resets selection and edit mode and reloads from the first page.
 */
package com.welrolor.winesbook.ui.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.MyCommentAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.MyCommentBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.PersonalActivity;
import com.welrolor.winesbook.ui.VideoDetailsActivity;
import com.welrolor.winesbook.ui.find.UpDateActivity;
import com.welrolor.winesbook.ui.find.WinemakerDetailsActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.JumpUtil;
import com.welrolor.winesbook.util.toast.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 我的评论
 */

public class MyCommentActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.btn_set)
    TextView btnSet;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.layout1)
    LinearLayout layout1;
    @BindView(R.id.layout)
    RelativeLayout layout;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    /**
     * Built over list at creation; its rows are replaced by page one and extended by later pages.
     */
    MyCommentAdapter myCommentAdapter;

    private ArrayList<MyCommentBean.List> list = new ArrayList<>();
    /**
     * Ids of comments ticked in edit mode, in tick order; it drives the count on btnOk and the
     * batch sent by the confirm button.
     */
    private ArrayList<String> ids = new ArrayList<>();
    /**
     * Last page number the server reported; 0 means nothing is loaded yet, and requests always ask
     * for this value plus one.
     */
    int page;
    int totalPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_c;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        myCommentAdapter = new MyCommentAdapter(R.layout.item_m_c, list, activity, 0);
        rv.setAdapter(myCommentAdapter);
        // Fires the load-more callback once the user scrolls within 10 items of the end, so the
        // next page is fetched before the list runs out.
        myCommentAdapter.setPreLoadNumber(10);
    }

    @Override
    protected void initData() {
        // page is still 0 here, so the first request asks for page 1.
        myComment(page);
    }

    /**
     * Requests page p + 1 on the io scheduler and handles the result on the main thread; failures
     * and codes other than 20000 are ignored, leaving the list as it was.
     */
    private void myComment(int p) {
        ApiStore.createApi(ApiService.class).my_comment(ConstantUtil.TOKEN, "android", String.valueOf(p + 1)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MyCommentBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull MyCommentBean myCommentBean) {
                if (myCommentBean.getCode() == 20000) {
                    // Page state comes from the response rather than being incremented locally, so
                    // the next load-more asks for this_page + 1.
                    page = myCommentBean.getData().getThis_page();
                    totalPage = myCommentBean.getData().getTotal_page();
                    MyCommentBean.List[] myCommentList = myCommentBean.getData().getList();

                    // An empty page shows the no-more-data toast only when it is the last page;
                    // loadMoreComplete is not called on this branch.
                    if (myCommentList.length==0){
                        if (page==totalPage){
                            ToastUtil.show(activity,getResources().getString(R.string.data26));
                        }
                    }else {
                        ArrayList<MyCommentBean.List> list1 = new ArrayList<>();
                        for (int i = 0; i < myCommentList.length; i++) {
                            list1.add(myCommentList[i]);
                        }
                        // Page 1 replaces the rows, which is how a reload after deletion drops the
                        // old items; later pages append. For example, with page 2 of 3 loaded, the
                        // next scroll requests page 3 and appends it.
                        if (page==1){
                            myCommentAdapter.setNewData(list1);
                        }else {
                            myCommentAdapter.addData(list1);
                        }
                        myCommentAdapter.loadMoreComplete();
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
    protected void setEvent() {
        myCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With page 2 and totalPage 2, no request is made and the footer switches to its
                // end state.
                if (page < totalPage) {
                    myComment(page);
                } else {
                    myCommentAdapter.loadMoreEnd();
                }

            }
        }, rv);
        myCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // getArticle() is read for every row before the switch, so each item needs an
                // article whatever its type.
                int type = myCommentAdapter.getItem(position).getType();
                String article_id = myCommentAdapter.getItem(position).getArticle().getId();
                String winemaker_id = myCommentAdapter.getItem(position).getArticle().getWinemaker_id();
                // Types 1, 3 and 4 open their screen with the article id; type 2 passes the
                // winemaker id plus sort "2" instead. Any other type does nothing.
                switch (type) {
                    case 1:
                        Bundle mBundle = new Bundle();
                        mBundle.putString("id", article_id);
                        JumpUtil.overlay(activity, PersonalActivity.class, mBundle);
                        break;
                    case 2:
                        Bundle mBundle2 = new Bundle();
                        mBundle2.putString("id", winemaker_id);
                        mBundle2.putString("sort", "2");
                        JumpUtil.overlay(activity, VideoDetailsActivity.class, mBundle2);
                        break;
                    case 3:
                        Bundle mBundle3 = new Bundle();
                        mBundle3.putString("id", article_id);
                        JumpUtil.overlay(activity, WinemakerDetailsActivity.class, mBundle3);
                        break;
                    case 4:
                        Bundle mBundle4 = new Bundle();
                        mBundle4.putString("id", article_id);
                        JumpUtil.overlay(activity, UpDateActivity.class, mBundle4);
                        break;
                }
            }
        });
        myCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the row's types flag between 0 and 1 and mirrors it on the row's btn_ck
                // view; the view lookup relies on the row being currently bound in rv.
                MyCommentBean.List typeBean = myCommentAdapter.getData().get(position);
                myCommentAdapter.getData().get(position).setTypes(typeBean.getTypes() == 1 ? 0 : 1);
                myCommentAdapter.getViewByPosition(rv, position, R.id.btn_ck).setSelected(myCommentAdapter.getData().get(position).getTypes() == 1);

                // A ticked row adds its id, and an unticked row removes its id from ids.
                if (myCommentAdapter.getItem(position).getTypes() == 1) {
                    ids.add(myCommentAdapter.getItem(position).getId());
                } else {
                    for (int i = 0; i < ids.size(); i++) {
                        if (ids.get(i).equals(myCommentAdapter.getItem(position).getId())) {
                            ids.remove(i);
                        }
                    }
                }
                // With three ticked rows the label reads c5 + "3" + c6; with none it falls back to
                // c4.
                if (ids.size() > 0) {
                    btnOk.setText(getResources().getString(R.string.c5) + ids.size() + getResources().getString(R.string.c6));
                } else {
                    btnOk.setText(getResources().getString(R.string.c4));
                }
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.btn_set, R.id.btn_ok, R.id.btn_empty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_set:
                // Rebuilt on each toggle; the list container keeps filling its parent and only its
                // bottom margin changes.
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The button's own label tells which mode is active: c1 means normal mode, so
                // tapping enters edit mode and relabels it c2.
                if (btnSet.getText().equals(getResources().getString(R.string.c1))) {
                    myCommentAdapter.setType(1);
                    btnSet.setText(getResources().getString(R.string.c2));
                    // Reserves room at the bottom equal to layout1's current height, so the list
                    // ends above it while edit mode is on.
                    relativeParams.bottomMargin = layout1.getHeight();
                } else {
                    myCommentAdapter.setType(0);
                    btnSet.setText(getResources().getString(R.string.c1));
                    relativeParams.bottomMargin = 0;
                }
                // Rebinds every row so the adapter's new type is applied to the visible items.
                myCommentAdapter.notifyDataSetChanged();
                layout.setLayoutParams(relativeParams);

                break;
            case R.id.btn_ok:
                if (ids.size()==0){
                    ToastUtil.show(activity,getResources().getString(R.string.my6));
                }else{
                    commentDelete(ids);
                }

                break;
            case R.id.btn_empty:
                // Collects only the ids of rows loaded into the adapter so far, not of pages that
                // have not been fetched.
                ArrayList<String> ids1 = new ArrayList<>();
                for (int i = 0; i < myCommentAdapter.getData().size(); i++) {
                    ids1.add(myCommentAdapter.getItem(i).getId());
                }
                if (ids1.size()==0){
                    ToastUtil.show(activity,getResources().getString(R.string.my6));
                }else{
                    commentDelete(ids1);
                }
                break;
        }
    }

    /**
     * Sends the given ids to comment_delete in one request and shows the server's message whatever
     * the code; the list is refreshed only on code 20000.
     */
    private void commentDelete(ArrayList<String> s) {
        ApiStore.createApi(ApiService.class).comment_delete(ConstantUtil.TOKEN, "android", s).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseBean baseBean) {
                ToastUtil.show(activity,baseBean.getMsg());
                if (baseBean.getCode()==20000){
                    ids.clear();
                    btnOk.setText(getResources().getString(R.string.c4));
                    myCommentAdapter.setType(0);
                    // Clearing the rows and setting page to 0 makes the following myComment call
                    // request page 1, whose result replaces the list.
                    myCommentAdapter.setNewData(null);
                    page=0;
                    myComment(page);
                    myCommentAdapter.setType(0);
                    btnSet.setText(getResources().getString(R.string.c1));
                    // Removes the bottom margin set in edit mode, matching btnSet being relabelled
                    // c1.
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    relativeParams.bottomMargin = 0;
                    layout.setLayoutParams(relativeParams);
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
}
