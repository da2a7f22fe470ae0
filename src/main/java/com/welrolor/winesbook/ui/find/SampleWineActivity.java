/*
 * Shows a paged list of expert items in a RecyclerView and lets the user like or share each one.
 * initView builds the adapter over the list field, initData loads the first page, and setEvent
 * wires load-more, child-button and row clicks, so the adapter must exist before setEvent
 * registers listeners on it. The page and totalPage fields change only on a successful page load,
 * and they decide whether load-more fetches again or ends the list. A forward tap opens a popup
 * whose four buttons call userShare with a type from 1 to 4. userShare posts to the server first
 * and then hands the returned links to the share library.
 */
package com.welrolor.winesbook.ui.find;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.SampleWineAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.ExpertListBean;
import com.welrolor.winesbook.data.UserShareBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.VideoDetailsActivity;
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

public class SampleWineActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    SampleWineAdapter sampleWineAdapter;
    /**
     * Backing list handed to the adapter when it is built; later pages reach the rows through
     * setNewData or addData, not by editing this list.
     */
    ArrayList<ExpertListBean.List> list = new ArrayList<>();
    PopupWindow popShareWindow;
    /**
     * Page number last reported by the server, 0 before any load; expertList asks for page + 1, so
     * 0 requests "1".
     */
    int page; //当前的页数
    /**
     * Total pages from the last successful response; it stays 0 until then, so a load-more before
     * the first reply finds page < totalPage false and ends the list.
     */
    int totalPage; //总页数

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sample;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        sampleWineAdapter = new SampleWineAdapter(R.layout.item_sample, list, activity);
        sampleWineAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        rv.setAdapter(sampleWineAdapter);
        // Asks the adapter to fire the load-more callback while ten items remain before the end,
        // so the next page is requested before the user reaches the footer.
        sampleWineAdapter.setPreLoadNumber(10);
    }

    @Override
    protected void initData() {
        // page is still 0 here, so the first request is for page "1".
        expertList(page);
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * The parameter shadows the page field. The request runs on the io scheduler and the reply is
     * handled on the main thread, where the adapter and its rows may be changed.
     */
    private void expertList(int page) {
        ApiStore.createApi(ApiService.class)
                .expert_list(ConstantUtil.TOKEN, "android", String.valueOf(page + 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ExpertListBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ExpertListBean expertListBean) {
                        // Only code 20000 changes the list and both paging fields. Any other code,
                        // or an error, fails the load-more, so a tap on the footer asks again.
                        if (expertListBean.getCode() == 20000) {
                            // The field takes the server's this_page instead of being incremented
                            // locally, so the next request follows the page the server says it
                            // sent.
                            SampleWineActivity.this.page = expertListBean.getData().getThis_page();
                            totalPage = expertListBean.getData().getTotal_page();
                            // The response array is copied into an ArrayList because setNewData
                            // and addData take a collection.
                            ExpertListBean.List[] list = expertListBean.getData().getList();
                            ArrayList<ExpertListBean.List> lists = new ArrayList<>();
                            for (int i = 0; i < list.length; i++) {
                                lists.add(list[i]);
                            }
                            // Page 1 replaces every row, as on the first load; any later page,
                            // such as 3, is appended after the rows already shown.
                            if (SampleWineActivity.this.page == 1) {
                                sampleWineAdapter.setNewData(lists);
                            } else {
                                sampleWineAdapter.addData(lists);
                            }
                            // Ends the loading footer so a later scroll to the end can trigger the
                            // next request.
                            sampleWineAdapter.loadMoreComplete();
                        } else {
                            sampleWineAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A network or parse failure leaves page and totalPage untouched, so a
                        // retry requests the same page again.
                        sampleWineAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void setEvent() {
        sampleWineAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after page 2 of 5, 2 < 5, so expertList(2) requests "3"; after page 5
                // of 5 the footer shows the end and no request is sent.
                if (page < totalPage) {
                    expertList(page);
                } else {
                    sampleWineAdapter.loadMoreEnd();
                }
            }
        }, rv);
        sampleWineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the like and forward buttons respond; any other child view id falls to
                // default and does nothing.
                switch (view.getId()) {
                    case R.id.btn_fabulous:
                        good(position);
                        break;
                    case R.id.btn_forward:
                        popShare(position);
                        break;
                    default:
                        break;
                }
            }
        });
        sampleWineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The row's id and a sort of "2" go in the bundle passed to VideoDetailsActivity.
                bundle.putString("id", sampleWineAdapter.getItem(position).getId());
                bundle.putString("sort", "2");
                JumpUtil.overlay(SampleWineActivity.this, VideoDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * 弹出分享框
     *
     */
    private void popShare(int position) {
        // Each call inflates a new popup and stores it in popShareWindow, replacing the reference
        // to any earlier one; userShare dismisses whichever popup that field holds when its reply
        // arrives.
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.pop_p13, null);
        popShareWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popShareWindow.setOutsideTouchable(true);
        popShareWindow.setTouchable(true);
        popShareWindow.setAnimationStyle(R.style.AnimPushTop);
        // A background drawable together with outside touchable lets a tap outside the popup
        // dismiss it.
        popShareWindow.setBackgroundDrawable(getResources()
                .getDrawable(R.color.transparent));

        // Anchors on the first child of the content frame, so the popup is placed at the top of
        // the activity's own layout.
        View rootview = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        popShareWindow.showAtLocation(rootview, Gravity.TOP, 0, 0);
        // Fades the activity window to half opacity while the popup is open; the dismiss listener
        // below sets it back to 1 however the popup is closed.
        changeWindowAlfa(0.5f);
        popShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                changeWindowAlfa(1f);

            }
        });

        // The four buttons pass types 1 to 4, which userShare's switch maps to the WEIXIN,
        // WEIXIN_CIRCLE, QQ and QZONE platforms in that order.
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
     * 友盟的分享
     */
    private void userShare(int position, int type) {
        // The server is called first with "5" and the item id, and the share starts only if it
        // replies 20000. The links shared come from that reply, not from the row. Any other code
        // or an error shares nothing and leaves the popup open.
        ApiStore.createApi(ApiService.class)
                .user_share(ConstantUtil.TOKEN, "android", "5", sampleWineAdapter.getData().get(position).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserShareBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull UserShareBean userShareBean) {
                        if (userShareBean.getCode() == 20000) {
                            // Title, icon and description are read from the adapter row at
                            // position, while the links come from the server reply.
                            String share_content = sampleWineAdapter.getItem(position).getShare_content();
                            String share_icon = sampleWineAdapter.getItem(position).getShare_icon();
                            String share_title = sampleWineAdapter.getItem(position).getShare_title();
                            String url = userShareBean.getData().getUrl();
                            String wechat_url = userShareBean.getData().getWechat_url();
                            String wechat_id = userShareBean.getData().getWechat_id();
                            ShareAction shareAction = new ShareAction(activity);
                            switch (type) {
                                //微信
                                case 1:
                                    // Type 1 shares a mini program card: wechat_url serves as both
                                    // the card's web address and its page path, and wechat_id as
                                    // the program's user name.
                                    UMMin umMin = new UMMin(wechat_url);
                                    umMin.setTitle(share_title);
                                    umMin.setThumb(new UMImage(activity, share_icon));
                                    umMin.setDescription(share_content);
                                    //设置小程序路径(path)，用于跳转小程序中的指定页面
                                    umMin.setPath(wechat_url);
                                    //设置小程序原始ID
                                    umMin.setUserName(wechat_id);
                                    shareAction.withMedia(umMin)
                                            .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
                                    // Dismissing also runs the dismiss listener, which sets the
                                    // window opacity back to 1.
                                    popShareWindow.dismiss();
                                    break;
                                //微信朋友圈
                                case 2:
                                    // Types 2 to 4 build the same web card from url, title, icon
                                    // and description and differ only in the target platform.
                                    UMWeb web1 = new UMWeb(url);
                                    web1.setTitle(share_title);
                                    web1.setThumb(new UMImage(activity, share_icon));
                                    web1.setDescription(share_content);
                                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web1)
                                            .setCallback(shareListener).share();
                                    popShareWindow.dismiss();
                                    break;
                                //QQ好友
                                case 3:
                                    UMWeb web2 = new UMWeb(url);
                                    web2.setTitle(share_title);
                                    web2.setThumb(new UMImage(activity, share_icon));
                                    web2.setDescription(share_content);
                                    shareAction.setPlatform(SHARE_MEDIA.QQ).withMedia(web2).setCallback(shareListener).share();
                                    popShareWindow.dismiss();
                                    break;
                                //QQ空间
                                case 4:
                                    UMWeb web3 = new UMWeb(url);
                                    web3.setTitle(share_title);
                                    web3.setThumb(new UMImage(activity, share_icon));
                                    web3.setDescription(share_content);
                                    shareAction.setPlatform(SHARE_MEDIA.QZONE).withMedia(web3).setCallback(shareListener).share();
                                    popShareWindow.dismiss();
                                    break;
                                // An unknown type starts no share and leaves the popup open.
                                default:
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
     * Callback shared by every share action; it shows a toast for success, for failure with the
     * error's message, and for cancel, while onStart does nothing.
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
     * 改变窗口透明度
     *
     * @param bgAlpha 透明度
     */
    void changeWindowAlfa(float bgAlpha) {
        // lp.alpha sets the opacity of the whole window: 0.5f fades the activity and 1f makes it
        // opaque again. The change takes effect only once the attributes are written back with
        // setAttributes.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setAttributes(lp);
    }

    /**
     * 点赞
     *
     */
    private void good(int position) {
        // The id is read before the request; position is used again in the reply to find the row
        // to update.
        String id = sampleWineAdapter.getData().get(position).getId();
        ApiStore.createApi(ApiService.class)
                .good(ConstantUtil.TOKEN, "android", "2", id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        // Any code other than 20000, or an error, leaves the count and the like
                        // state as they were.
                        if (baseBean.getCode() == 20000) {
                            ExpertListBean.List item = sampleWineAdapter.getData().get(position);
                            // An empty count is skipped because Integer.valueOf would throw on it.
                            // A non-numeric count would also throw NumberFormatException.
                            if (!TextUtils.isEmpty(item.getGood_count())) {
                                Integer count = Integer.valueOf(item.getGood_count());
                                // The count is adjusted from the like state before it flips. For
                                // example, "12" while liked becomes "11", and then the like is
                                // taken back.
                                item.setGood_count(item.getIs_good() == 1 ? String.valueOf(count - 1) : String.valueOf(count + 1));
                            }
                            // The like state flips even when the count was empty and skipped, so
                            // it still follows each successful toggle.
                            item.setIs_good(item.getIs_good() == 1 ? 0 : 1);
                            // The row binds again from the item, now or when it is scrolled back.
                            sampleWineAdapter.notifyItemChanged(position);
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
