/*
 * Shows a two-column grid of winemaker entries that are loaded page by page from the server, with
 * share, like and comment actions on each entry. history fetches one page and either replaces the
 * adapter's data (page 1) or appends to it. It records the server's current and total page counts
 * in page and totalPage, which the load-more listener reads to decide whether to fetch again.
 * Tapping share opens a popup whose four buttons call userShare with a platform code; userShare
 * fetches share links and hands them to the sharing SDK. good sends a like toggle and, once the
 * server accepts it, updates both the row and its backing item.
 */
package com.welrolor.winesbook.ui.my.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.MyWinemakerAdapter;
import com.welrolor.winesbook.base.BaseFragment;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.HistoryrMasterBean;
import com.welrolor.winesbook.data.UserShareBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.EvaluateActivity;
import com.welrolor.winesbook.ui.find.WinemakerDetailsActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.JumpUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 酒庄列表页面Fragment
 */

public class WinemakerFragment extends BaseFragment {

    /**
     * Bound by ButterKnife in onCreateView and released through unbinder in onDestroyView.
     */
    @BindView(R.id.rv)
    RecyclerView rv;
    Unbinder unbinder;
    /**
     * Initial backing list given to the adapter when it is first created; later pages reach the
     * adapter through setNewData or addData, not through this field.
     */
    ArrayList<HistoryrMasterBean.List> list = new ArrayList<>();
    MyWinemakerAdapter adapter;
    /**
     * Last page number reported by the server. It starts at 0, so the first request asks for page
     * 1 because history sends page + 1.
     */
    int page;
    /**
     * Total page count from the last successful response; while it is still 0, a load-more request
     * ends the list instead of fetching.
     */
    int totalPage;
    /**
     * Holds the latest share popup so that userShare can dismiss it once a share has been sent.
     */
    PopupWindow popShareWindow;

    /**
     * Creates a new instance with no arguments.
     */
    public static Fragment getInstance() {
        return new WinemakerFragment();
    }

    @Override
    protected void initData() {
        // On the first call page is 0, so this requests page "1".
        history(page);
    }

    /*
        * 请求酒庄列表（分页）
        * */
    private void history(final int page) {
        // The parameter shadows the field, and the request asks for the page after it. For
        // example, page 2 sends "3". The response is delivered on the main thread, so the adapter
        // can be updated directly.
        ApiStore.createApi(ApiService.class)
                .history_master(ConstantUtil.TOKEN,"android", String.valueOf(page + 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HistoryrMasterBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HistoryrMasterBean historyMasterBean) {
                        // Only code 20000 is processed. Any other code leaves the adapter
                        // unchanged and does not call loadMoreComplete.
                        if (historyMasterBean.getCode() == 20000) {
                            // Takes the page number from the server instead of counting locally,
                            // so the next load-more request follows what the server reports.
                            WinemakerFragment.this.page = historyMasterBean.getData().getThis_page();
                            totalPage = historyMasterBean.getData().getTotal_page();
                            HistoryrMasterBean.List[] historylist = historyMasterBean.getData().getList();
                            // This local list shadows the field. It copies the response array, so
                            // an empty page gives an empty list.
                            ArrayList<HistoryrMasterBean.List> list = new ArrayList<>();
                            for (int i = 0; i < historylist.length; i++) {
                                list.add(historylist[i]);
                            }


                            // Page 1 replaces all rows, as on the first load. Later pages are
                            // appended after the rows already shown.
                            if (WinemakerFragment.this.page == 1) {
                                adapter.setNewData(list);
                            } else {
                                adapter.addData(list);
                            }
                            // Marks the current load as finished so the adapter can request the
                            // next page when the user scrolls near the end.
                            adapter.loadMoreComplete();

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Marks the load as failed. page is unchanged, so a retry asks for the
                        // same page again.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initView() {
        // Two items per row.
        rv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter is created only once. If the view is rebuilt, the existing adapter is
        // reattached with the rows it already holds.
        if (adapter == null) {
            adapter = new MyWinemakerAdapter(R.layout.item_make, list, getActivity());
        }
        rv.setAdapter(adapter);
        // Adds 2 px on every side of each item, so neighbouring items end up 4 px apart.
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = 2;
                outRect.left = 2;
                outRect.right = 2;
                outRect.bottom = 2;
            }
        });
        // The adapter starts the next load while 10 items are still left below, not only at the
        // very end.
        adapter.setPreLoadNumber(10);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches on the id of the tapped child view inside a row.
                switch (view.getId()) {
                    case R.id.btn_share:
                        popShare(position);
                        break;
                    case R.id.btn_zan:
                        good(position);
                        break;
                    case R.id.btn_comment:
                        Bundle bundle = new Bundle();
                        // The comment screen receives the entry's id with sort "3". Liking and
                        // opening details use winemaker_id instead.
                        bundle.putString("id", WinemakerFragment.this.adapter.getData().get(position).getId());
                        bundle.putString("sort", "3");
                        JumpUtil.overlay(getActivity(),EvaluateActivity.class,bundle);
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle=new Bundle();
                // Opens the detail screen for the tapped entry, passing its winemaker_id under the
                // key "id".
                bundle.putString("id",WinemakerFragment.this.adapter.getData().get(position).getWinemaker_id());
                JumpUtil.overlay(getActivity(),WinemakerDetailsActivity.class,bundle);

            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, with page 2 of 3, history(2) requests page 3. Once page equals 3,
                // loadMoreEnd stops any further loading.
                if (page < totalPage) {
                    history(page);
                } else {
                    adapter.loadMoreEnd();
                }

            }
        }, rv);
    }

    /**
     * Builds a new popup on each call: full width, content height, shown at the top of the screen.
     * The four button listeners capture position, so the share targets the row that was tapped.
     */
    private void popShare(final int position) {
        //加载弹出框的布局
        View pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_p13, null);

        /**
         * 给弹出框来设置一些简单的属性
         */
        popShareWindow = new PopupWindow(pop_view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside touches plus the transparent background drawable let a tap outside the popup
        // dismiss it.
        popShareWindow.setOutsideTouchable(true);
        popShareWindow.setTouchable(true);
        popShareWindow.setAnimationStyle(R.style.AnimPushTop);
        popShareWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));

        // Anchors the popup to the first child of the activity's content frame.
        View rootView = ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
        //设置显示的位置
        popShareWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);


        // Dims the activity window to half alpha while the popup is open. The dismiss listener
        // below restores it to 1.
        changeWindowAlfa(0.5f);
        //设置popwindow消失时屏幕变为不透明
        popShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeWindowAlfa(1f);
            }
        });
        // Platform codes handled by userShare: 1 WeChat mini program, 2 WeChat Moments, 3 QQ, 4
        // Qzone.
        pop_view.findViewById(R.id.pop_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userShare(1,position);

            }
        });
        pop_view.findViewById(R.id.pop_pengyouquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userShare(2,position);

            }
        });
        pop_view.findViewById(R.id.pop_QQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userShare(3,position);

            }
        });
        pop_view.findViewById(R.id.pop_qq2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userShare(4,position);

            }
        });

    }

    /*
       * 获取分享内容
       * */
    private void userShare(final int type, final int position) {
        // Requests share data with type "6" and the entry's id. On code 20000 it combines the
        // server's links with the entry's own title, icon and text. Any other code does nothing
        // and leaves the popup open.
        ApiStore.createApi(ApiService.class)
                .user_share(ConstantUtil.TOKEN, "android", "6",adapter.getData().get(position).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserShareBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull UserShareBean shareBean) {
                        if (shareBean.getCode() == 20000) {
                            // Title, icon and description come from the adapter item, not from the
                            // response.
                            final String content = adapter.getItem(position).getShare_content();
                            final String photo = adapter.getItem(position).getShare_icon();
                            final String title = adapter.getItem(position).getShare_title();
                            // URL is the web link used by all four platforms. PATH and ID are used
                            // only for the mini-program share.
                            String URL = shareBean.getData().getUrl();
                            String PATH=shareBean.getData().getWechat_url();
                            String ID = shareBean.getData().getWechat_id();

                            // Each share is started from the hosting activity and reports back
                            // through shareListener.
                            ShareAction shareAction = new ShareAction(getActivity());
                            switch (type) {
                                case 1:
                                    //分享到微信小程序
                                    UMMin umMin = new UMMin(URL);  // 兼容低版本的网页链接
                                    umMin.setTitle(title); //标题
                                    umMin.setThumb(new UMImage(getActivity(), photo)); //缩略图
                                    umMin.setDescription(content); //描述
                                    umMin.setPath(PATH); // 小程序页面路径
                                    umMin.setUserName(ID); // 小程序原始 id
                                    shareAction.withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
                                    // Dismissing the popup also fires its dismiss listener, which
                                    // restores the window alpha to 1.
                                    popShareWindow.dismiss();
                                    break;
                                case 2:
                                    // 分享到微信朋友圈

                                    UMWeb web = new UMWeb(URL);
                                    web.setTitle(title);
                                    web.setThumb(new UMImage(getActivity(), photo));
                                    web.setDescription(content);
                                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE). //传入平台
                                            withMedia(web). //分享内容
                                            setCallback(shareListener).share();
                                    popShareWindow.dismiss();
                                    break;
                                case 3:
                                    //分享到QQ
                                    UMWeb web2 = new UMWeb(URL);
                                    web2.setTitle(title);
                                    web2.setThumb(new UMImage(getActivity(), photo));
                                    web2.setDescription(content);
                                    shareAction.setPlatform(SHARE_MEDIA.QQ). //传入平台
                                            withMedia(web2). //分享内容
                                            setCallback(shareListener).share();
                                    popShareWindow.dismiss();

                                    break;
                                case 4:
                                    //分享到QQ空间
                                    UMWeb web3 = new UMWeb(URL);
                                    web3.setTitle(title);
                                    web3.setThumb(new UMImage(getActivity(), photo));
                                    web3.setDescription(content);
                                    shareAction.setPlatform(SHARE_MEDIA.QZONE). //传入平台
                                            withMedia(web3). //分享内容
                                            setCallback(shareListener).share();
                                    popShareWindow.dismiss();
                                    break;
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

    /**
     * Shared by all four share paths. It shows a long Toast on success, on failure (with the error
     * message) and on cancel, and ignores start.
     */
    final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_LONG).show();
        }
    };
    /**
     * 主要是给popwindow加一个透明背景色，当弹出popupwindow的时候，要保证整个界面都要在一个alpha值里。
     */
    void changeWindowAlfa(float bgAlpha) {
        // Changing the attributes object alone has no effect; setAttributes must be called to
        // apply the new alpha to the activity window. FLAG_DIM_BEHIND is added on every call, both
        // when dimming and when restoring.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Sends type "3" with the entry's winemaker_id. The row is not touched until the server
     * answers.
     */
    private void good(int position) {
        String id = adapter.getData().get(position).getWinemaker_id();
        ApiStore.createApi(ApiService.class)
                .good(ConstantUtil.TOKEN, "android", "3", id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        if (baseBean.getCode() == 20000) {
                            // The like state is flipped only after the server accepts the request,
                            // and both the visible row and the backing item are updated so a
                            // rebind shows the same state. A row scrolled off screen has no views
                            // and is marked to bind again from the item when it comes back.
                            ImageView btnZan = (ImageView) adapter.getViewByPosition(rv, position, R.id.iv_zan);
                            TextView number = (TextView) adapter.getViewByPosition(rv, position, R.id.zan_number);
                            String count = adapter.getData().get(position).getGood_count();
                            if (btnZan != null)
                                btnZan.setSelected(!btnZan.isSelected());
                            else
                                adapter.notifyItemChanged(position);
                            adapter.getData().get(position)
                                    .setIs_good(adapter.getData().get(position)
                                            .getIs_good() != 1 ? 1 : 0);
                            // The new count is derived from the item's good_count, which the row
                            // shows. For example, "12" becomes 13 on like and 11 on unlike. An
                            // empty count leaves both the view and good_count unchanged.
                            if (!TextUtils.isEmpty(count)) {
                                if (number != null)
                                    number.setText(adapter.getData().get(position)
                                        .getIs_good() == 1 ? String.valueOf(Integer.valueOf(count) + 1) : String.valueOf(Integer.valueOf(count) - 1));
                                adapter.getData().get(position)
                                        .setGood_count(adapter.getData().get(position)
                                                .getIs_good() == 1 ? String.valueOf(Integer.valueOf(count) + 1) : String.valueOf(Integer.valueOf(count) - 1));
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

    /**
     * Supplies the layout resource holding the grid to the base class.
     */
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the view first, and ButterKnife then binds rv inside it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references once the view is gone. The fragment keeps its
        // adapter, list and page state, which initView reuses if the view is rebuilt.
        unbinder.unbind();
    }
}
