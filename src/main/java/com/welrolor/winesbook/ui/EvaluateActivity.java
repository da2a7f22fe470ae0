/*
 * Lists the paged comments for the item named by the "id" and "sort" intent extras, and lets the
 * user post a new comment. Each comment_detail request asks for page + 1, and each response writes
 * its this_page and total_page back into page and totalPage, so asking again with page loads the
 * next page. A successful post resets page to 0 and reloads, which replaces the list from page 1.
 * A global layout listener keeps the input bar above the soft keyboard by changing its bottom
 * margin.
 */
package com.welrolor.winesbook.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.CommentDetailBean;
import com.welrolor.winesbook.adapter.EvaluateAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.NavigationBar;
import com.welrolor.winesbook.util.toast.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 评论详情
 */
public class EvaluateActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_data)
    EditText tvData;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.it_layout)
    RelativeLayout itLayout;
    /**
     * Once onGlobalLayout measures a gap of zero or less, this becomes 0 for the rest of the
     * activity's life, and later gaps are then used in full.
     */
    int navigationBarHeight;
    /**
     * The last page number the server reported, counting from 1, and 0 before the first response;
     * requests send page + 1, so after page 1 loads, the next request asks for page 2.
     */
    int page;
    /**
     * Stays 0 until the first response arrives, so a load-more before then sees 0 < 0 as false and
     * ends loading.
     */
    int totalPage;
    ArrayList<CommentDetailBean.List> list = new ArrayList<>();
    /**
     * Read from the intent extras and sent with every list request and every post.
     */
    String id, sort;
    LinearLayoutManager linearLayoutManager;
    EvaluateAdapter evaluateAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
        screenManager.setStatusBar2(this);
        navigationBarHeight = NavigationBar.getNavigationBarHeight(this.getApplicationContext());
        linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
        evaluateAdapter = new EvaluateAdapter(R.layout.item_e, list, activity);
        rv.setAdapter(evaluateAdapter);
        // Lets the adapter ask for the next page while 10 items are still left below, not only
        // when the last row appears.
        evaluateAdapter.setPreLoadNumber(10);
    }

    @Override
    protected void initData() {
        // Both extras are required, and an intent with no extras makes getExtras() return null so
        // this line throws.
        id = getIntent().getExtras().getString("id");
        sort = getIntent().getExtras().getString("sort");
        // page is still 0 here, so the first request asks for page "1".
        commentDetail(page);
    }

    private void commentDetail(int pageIndex) {
        // The server counts pages from 1, so the zero-based pageIndex is sent plus one.
        ApiStore.createApi(ApiService.class).comment_detail(ConstantUtil.TOKEN, "android", sort, id, String.valueOf((pageIndex + 1))).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<CommentDetailBean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull CommentDetailBean commentDetailBean) {
                        // Any other code, or an error, leaves the list unchanged and fails the
                        // load-more footer, whose tap asks for the same page again.
                        if (commentDetailBean.getCode() == 20000) {
                            // page is taken from the server's answer instead of being incremented,
                            // so the server's count decides which page comes next.
                            page = commentDetailBean.getData().getThis_page();
                            totalPage = commentDetailBean.getData().getTotal_page();
                            CommentDetailBean.List[] lists = commentDetailBean.getData().getList();
                            ArrayList<CommentDetailBean.List> listArrayList = new ArrayList<>();
                            // The array is copied into a list for the adapter; an empty array on
                            // page 1 clears the list shown.
                            for (int i = 0; i < lists.length; i++) {
                                listArrayList.add(lists[i]);
                            }
                            // Page 1 replaces all rows and scrolls to the top, which is the path
                            // taken after a post; any later page is appended.
                            if (page == 1) {
                                evaluateAdapter.setNewData(listArrayList);
                                linearLayoutManager.scrollToPosition(0);
                            } else {
                                evaluateAdapter.addData(listArrayList);
                            }
                            // Marks this load as done so that the next scroll near the end can
                            // start another load.
                            evaluateAdapter.loadMoreComplete();
                        } else {
                            evaluateAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        evaluateAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void setEvent() {
        evaluateAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With page 2 of totalPage 3 this asks for page 3; at page 3 of 3 the footer
                // switches to its end state and no more requests are made.
                if (page < totalPage) {
                    commentDetail(page);
                } else {
                    evaluateAdapter.loadMoreEnd();
                }
            }
        }, rv);
        // Fires on every layout of the window, including the one caused by liftInputBar itself;
        // the equality check in liftInputBar stops this from looping.
        tvData.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // r.bottom is where the visible part of the window ends, so with the keyboard
                // open, screenHeight - r.bottom covers the keyboard plus any navigation bar.
                Rect r = new Rect();
                EvaluateActivity.this.getWindow().getDecorView()
                        .getWindowVisibleDisplayFrame(r);
                int screenHeight = EvaluateActivity.this.getWindow()
                        .getDecorView().getRootView().getHeight();

                // A gap of zero or less means no navigation bar takes space; without this, a
                // closed keyboard on a 2000 px screen with a 100 px bar would give 2000 - 2000 -
                // 100 = -100.
                if ((screenHeight - (r.bottom)) <= 0) {
                    navigationBarHeight = 0;
                }

                // For example, screenHeight 2000, r.bottom 1200 and a 100 px bar give p = 700, the
                // height of the keyboard.
                int p = screenHeight - (r.bottom) - navigationBarHeight;
                liftInputBar(p);

            }
        });
    }

    public void liftInputBar(int padding) {

        // 用底部外边距把输入栏抬到软键盘上方
        // New params ask for another layout, so they are set only when the margin changes.
        if (((RelativeLayout.LayoutParams) itLayout.getLayoutParams()).bottomMargin == padding) {
            return;
        }
        // The new params replace any rules set in the layout file; only full width, wrapped height
        // and bottom alignment remain.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.bottomMargin = padding;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        itLayout.setLayoutParams(layoutParams);
    }

    @OnClick({R.id.btn_back, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_ok:
                // isEmpty only checks the length, so text made only of spaces is still posted.
                if (TextUtils.isEmpty(tvData.getText().toString())) {
                    ToastUtil.show(activity, getResources().getString(R.string.evaluate1));
                } else {
                    // Hiding the keyboard triggers the layout listener, which brings the margin
                    // back down.
                    hideInput();
                    comment();

                }
                break;
        }
    }

    private void comment() {
        ApiStore.createApi(ApiService.class).comment(ConstantUtil.TOKEN, "android", sort, id, tvData.getText().toString()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BaseBean baseBean) {
                        if (baseBean.getCode() == 20000) {
                            // Resetting to 0 makes commentDetail ask for page 1, whose answer
                            // takes the replace-and-scroll-to-top branch.
                            page = 0;
                            evaluateAdapter.loadMoreComplete();
                            commentDetail(page);
                            tvData.setText("");
                        }
                        // The server's message is shown for success and failure codes alike, while
                        // a network error shows nothing.
                        ToastUtil.show(activity, baseBean.getMsg());
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 隐藏键盘
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor has not been created yet, and then no
        // keyboard is hidden.
        View v = getWindow().peekDecorView();
        if (null != v)
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
