/*
 * Shows winemakers in a two-column grid loaded page by page from master_list, with like, follow,
 * share and comment actions on each card. The page and totalPage fields pass the server's position
 * from each response to the load-more listener, which keeps requesting until the last page. Card
 * taps open the winemaker's detail screen; child button taps are routed by view id to the action
 * methods, which call the server and on success change the card's bean and any of its views still
 * on screen. Sharing takes two steps: popShare opens a popup held in popShareWindow, and userShare
 * fetches links and dismisses it.
 */
package com.welrolor.winesbook.ui.find;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.MakeWineAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.MasterListBean;
import com.welrolor.winesbook.data.UserShareBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.EvaluateActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.JumpUtil;
import com.welrolor.winesbook.util.toast.ToastUtil;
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

public class MakeWineActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Only the empty starting data for the adapter; responses reach the grid through setNewData
     * and addData.
     */
    ArrayList<MasterListBean.List> list = new ArrayList<>();
    MakeWineAdapter makeWineAdapter;
    /**
     * Page number the server last returned, zero before any response; masterList asks for one more
     * than the page it is given.
     */
    int page;
    /**
     * Total page count from the server, compared with page to decide whether load-more fetches
     * again.
     */
    int totalPage;
    /**
     * The popup opened most recently by popShare; userShare dismisses it once a share has been
     * started.
     */
    PopupWindow popShareWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_make;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
        // Two cards per row.
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        makeWineAdapter = new MakeWineAdapter(R.layout.item_make, list, activity);
        rv.setAdapter(makeWineAdapter);
        // Every card gets 2 px on each side, so neighbouring cards sit 4 px apart and the outer
        // cards 2 px from the grid's edge.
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
        // Load-more is triggered while ten cards remain to scroll.
        makeWineAdapter.setPreLoadNumber(10);
    }

    @Override
    protected void initData() {
        // page is zero on the first load, so this requests page 1.
        masterList(page);
    }

    /**
     * Fetches page pageNum + 1 on an I/O thread and changes the adapter on the main thread.
     */
    private void masterList(int pageNum) {
        ApiStore.createApi(ApiService.class).master_list(ConstantUtil.TOKEN, "android", String.valueOf(pageNum + 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MasterListBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull MasterListBean masterListBean) {
                        if (masterListBean.getCode() == 20000) {
                            // The server's own page number is kept; after page 2 of 5 the next
                            // load-more sends "3".
                            page = masterListBean.getData().getThis_page();
                            totalPage = masterListBean.getData().getTotal_page();
                            MasterListBean.List[] datas = masterListBean.getData().getList();
                            ArrayList<MasterListBean.List> lists = new ArrayList<>();
                            // Copies the response array into a list, which is what setNewData and
                            // addData take.
                            for (int j = 0; j < datas.length; j++) {
                                lists.add(datas[j]);
                            }
                            // Page 1 replaces all cards; any later page is appended.
                            if (page == 1) {
                                makeWineAdapter.setNewData(lists);
                            } else {
                                makeWineAdapter.addData(lists);
                            }
                            makeWineAdapter.loadMoreComplete();
                        } else {
                            // Any other response code, like a failed request below, fails
                            // load-more and leaves page unchanged, so a retry asks for the same
                            // page.
                            makeWineAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        makeWineAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void setEvent() {
        makeWineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The detail screen gets the card's winemaker id under the key "id".
                bundle.putString("id", makeWineAdapter.getData().get(position).getWinemaker_id());
                JumpUtil.overlay(MakeWineActivity.this, WinemakerDetailsActivity.class, bundle);
            }
        });
        makeWineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Action buttons in a card are told apart by view id; a child view with any other
                // id does nothing.
                switch (view.getId()) {
                    case R.id.btn_share:
                        popShare(position);
                        break;
                    case R.id.btn_zan:
                        good(position);
                        break;
                    case R.id.btn_follow:
                        concern(position);
                        break;
                    case R.id.btn_comment:
                        // The comment screen receives the winemaker id and a fixed sort value of
                        // "3".
                        Bundle bundle = new Bundle();
                        bundle.putString("id", makeWineAdapter.getData().get(position).getWinemaker_id());
                        bundle.putString("sort", "3");
                        JumpUtil.overlay(activity, EvaluateActivity.class, bundle);
                        break;
                }
            }
        });
        // Registered with rv so the adapter can follow the grid's scrolling for load-more.
        makeWineAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Once page reaches totalPage, e.g. 5 of 5, the footer shows the end of the list
                // and no request is sent.
                if (page < totalPage) {
                    masterList(page);
                } else {
                    makeWineAdapter.loadMoreEnd();
                }
            }
        }, rv);
    }


    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Sends the card's winemaker id to the server; the reply only decides whether the local follow
     * flag flips and the button is redrawn.
     */
    private void concern(int position) {
        ApiStore.createApi(ApiService.class)
                .concern(ConstantUtil.TOKEN, "android", "2", makeWineAdapter.getItem(position).getWinemaker_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        // is_concern flips between 0 and 1 each time the server accepts the
                        // request; a refusal shows the server's message and changes nothing.
                        if (baseBean.getCode() != 20000) {
                            ToastUtil.show(activity, baseBean.getMsg());
                            return;
                        }
                        if (makeWineAdapter.getData().get(position).getIs_concern() == 1) {
                            makeWineAdapter.getData().get(position).setIs_concern(0);
                        } else {
                            makeWineAdapter.getData().get(position).setIs_concern(1);
                        }
                        Button btn = (Button) makeWineAdapter.getViewByPosition(rv, position, R.id.btn_follow);
                        // A card scrolled out of view has no button here; it shows the flipped
                        // flag when it is bound again.
                        if (btn == null) return;
                        // Not followed shows the drand3 text on an unselected button; followed
                        // shows drand4 on a selected one.
                        btn.setText(makeWineAdapter.getData().get(position).getIs_concern() == 0 ? getResources().getString(R.string.drand3) : getResources().getString(R.string.drand4));
                        btn.setSelected(makeWineAdapter.getData().get(position).getIs_concern() == 0 ? false : true);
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
     * Builds a new popup on each call and stores it in popShareWindow; the four share buttons
     * capture this card's position.
     */
    private void popShare(int position) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_p13, null);
        popShareWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The background drawable set below lets taps outside the popup dismiss it, while the
        // transparent color keeps that background invisible.
        popShareWindow.setOutsideTouchable(true);
        popShareWindow.setTouchable(true);
        popShareWindow.setAnimationStyle(R.style.AnimPushTop);
        popShareWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));

        // The popup is anchored to the activity's root content view and placed at the top of the
        // screen.
        View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        popShareWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
        // Dims the activity to half opacity while the popup is shown; the dismiss listener
        // restores full opacity however the popup closes.
        changeWindowAlfa(0.5f);
        popShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeWindowAlfa(1f);
            }
        });
        // The four buttons pass share types 1 to 4, which userShare maps to the WEIXIN,
        // WEIXIN_CIRCLE, QQ and QZONE platforms.
        contentView.findViewById(R.id.pop_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userShare(position, 1);
            }
        });
        contentView.findViewById(R.id.pop_pengyouquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userShare(position, 2);
            }
        });
        contentView.findViewById(R.id.pop_QQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userShare(position, 3);
            }
        });
        contentView.findViewById(R.id.pop_qq2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userShare(position, 4);
            }
        });
    }


    /**
     * Asks the server for share links using the card's getId value, not its winemaker id, then
     * builds the media for the chosen type from the card's title, icon and text and the links in
     * the reply.
     */
    private void userShare(int position, int type) {
        ApiStore.createApi(ApiService.class)
                .user_share(ConstantUtil.TOKEN, "android", "6", makeWineAdapter.getData().get(position).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserShareBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull UserShareBean userShareBean) {
                        // On any other code, or a failed request, nothing is shared and the popup
                        // stays open.
                        if (userShareBean.getCode() == 20000) {
                            String share_content = makeWineAdapter.getItem(position).getShare_content();
                            String share_icon = makeWineAdapter.getItem(position).getShare_icon();
                            String share_title = makeWineAdapter.getItem(position).getShare_title();
                            String url = userShareBean.getData().getUrl();
                            String wechat_url = userShareBean.getData().getWechat_url();
                            String wechat_id = userShareBean.getData().getWechat_id();
                            ShareAction shareAction = new ShareAction(activity);
                            switch (type) {
                                // Type 1 shares a mini program card built from wechat_url and
                                // wechat_id; types 2 to 4 share the plain url as a web link.
                                case 1:
                                    //创建小程序对象
                                    UMMin umMin = new UMMin(wechat_url);
                                    // 标题
                                    umMin.setTitle(share_title);
                                    //缩略图
                                    umMin.setThumb(new UMImage(activity, share_icon));
                                    //描述
                                    umMin.setDescription(share_content);
                                    // 小程序页面路径
                                    umMin.setPath(wechat_url);
                                    // 小程序原始id,在微信平台查询
                                    umMin.setUserName(wechat_id);
                                    shareAction.withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
                                    // Dismissing runs the popup's dismiss listener, which brings
                                    // the window back to full opacity.
                                    popShareWindow.dismiss();
                                    break;
                                case 2:
                                    UMWeb web1 = new UMWeb(url);
                                    web1.setTitle(share_title);
                                    web1.setThumb(new UMImage(activity, share_icon));
                                    web1.setDescription(share_content);
                                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web1).setCallback(shareListener).share();
                                    popShareWindow.dismiss();
                                    break;
                                case 3:
                                    UMWeb mWeb2 = new UMWeb(url);
                                    mWeb2.setTitle(share_title);
                                    mWeb2.setThumb(new UMImage(activity, share_icon));
                                    mWeb2.setDescription(share_content);
                                    shareAction.setPlatform(SHARE_MEDIA.QQ).withMedia(mWeb2).setCallback(shareListener).share();
                                    popShareWindow.dismiss();
                                    break;
                                case 4:
                                    UMWeb mWeb3 = new UMWeb(url);
                                    mWeb3.setTitle(share_title);
                                    mWeb3.setThumb(new UMImage(activity, share_icon));
                                    mWeb3.setDescription(share_content);
                                    shareAction.setPlatform(SHARE_MEDIA.QZONE).withMedia(mWeb3).setCallback(shareListener).share();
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
     * Sets the activity window's opacity: 0.5 while the share popup is open and 1 after it closes.
     * FLAG_DIM_BEHIND is added again on each call.
     */
    void changeWindowAlfa(float alfa) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alfa;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Shared by every share type; result, error and cancel each show a long toast, and the error
     * toast appends the throwable's message.
     */
    final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "取消分享", Toast.LENGTH_LONG).show();

        }
    };


    /**
     * Sends the card's winemaker id and, on success, flips is_good and moves good_count up or down
     * by one.
     */
    private void good(int position) {
        String id = makeWineAdapter.getData().get(position).getWinemaker_id();
        ApiStore.createApi(ApiService.class).good(ConstantUtil.TOKEN, "android", "3", id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        // A refused code or a failed request leaves the card unchanged and shows
                        // no message.
                        if (baseBean.getCode() == 20000) {
                            ImageView btnZan = (ImageView) makeWineAdapter.getViewByPosition(rv, position, R.id.iv_zan);
                            TextView number = (TextView) makeWineAdapter.getViewByPosition(rv, position, R.id.zan_number);
                            // The count is read from the stored good_count, which the card shows. A
                            // card scrolled out of view has no views here; it shows the stored
                            // values when it is bound again.
                            String count = makeWineAdapter.getData().get(position).getGood_count();
                            // The like icon flips from its own selected state, while the count
                            // below follows the flipped is_good value.
                            if (btnZan != null) btnZan.setSelected(!btnZan.isSelected());
                            makeWineAdapter.getData().get(position).setIs_good(makeWineAdapter.getData().get(position).getIs_good() == 1 ? 0 : 1);
                            // E.g. count "12" with is_good going from 0 to 1 shows and stores
                            // "13"; a second success flips it back and gives "12". An empty count
                            // leaves both the text and the stored count as they were.
                            if (!TextUtils.isEmpty(count)) {
                                if (number != null) number.setText(makeWineAdapter.getData().get(position).getIs_good() == 1 ? String.valueOf(Integer.valueOf(count) + 1) : String.valueOf(Integer.valueOf(count) - 1));
                                makeWineAdapter.getData().get(position).setGood_count(makeWineAdapter.getData().get(position).getIs_good() == 1 ? String.valueOf(Integer.valueOf(count) + 1) : String.valueOf(Integer.valueOf(count) - 1));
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
}
