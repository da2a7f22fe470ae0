/*
 * Shows one article's detail screen and lets the user like it, comment on it or share it. initData
 * reads the article id and three share texts from the launching intent's extras, then requests the
 * article and fills the author, pictures, rich-text body, title and counts. A like tap calls the
 * good endpoint; on success it flips the like icon and adjusts the shown count locally. A comment
 * tap opens EvaluateActivity with the id. A share tap opens a popup whose buttons fetch share
 * links and hand a card to the Umeng share SDK. The id and share fields must be set by initData
 * before any of these clicks run.
 */
package com.welrolor.winesbook.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.ArticleDetailBean;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.UserShareBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.EvaluateActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.JumpUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.zzhoujay.richtext.RichText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UpDateActivity extends BaseActivity {


    /**
     * Article id from the "id" intent extra. It is sent with the article, like and share requests,
     * and passed on to the comment screen.
     */
    String id;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.picture)
    ImageView picture;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.iv_picture)
    ImageView ivPicture;
    @BindView(R.id.data)
    TextView data;
    @BindView(R.id.iv_zan)
    ImageView ivZan;
    @BindView(R.id.zan_number)
    TextView zanNumber;
    @BindView(R.id.btn_zan)
    LinearLayout btnZan;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.comment_number)
    TextView commentNumber;
    @BindView(R.id.btn_comment)
    LinearLayout btnComment;
    @BindView(R.id.btn_share)
    LinearLayout btnShare;
    @BindView(R.id.btn_follow)
    Button btnFollow;
    /**
     * A new popup is built on every popShare call and stored here, so userShare can dismiss the
     * one currently showing.
     */
    PopupWindow popShareWindow;
    /**
     * These three come from intent extras and become the description, title and thumbnail of every
     * share card. They stay null if the extra is absent.
     */
    String share_content;
    String share_title;
    String share_icon;
    /**
     * Holds the article request's subscription so onDestroy can cancel it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_up_d;
    }

    @Override
    protected void initView() {
        setBarBiack(true);

    }

    /**
     * Builds and shows the share popup at full width, anchored to the top of the screen. It dims
     * the activity to half alpha while the popup is open and restores full alpha when it closes.
     * Its four buttons call userShare with types 1 to 4.
     */
    private void popShare() {
        View popView = LayoutInflater.from(activity).inflate(R.layout.pop_p13, null);
        popShareWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popShareWindow.setOutsideTouchable(true);
        popShareWindow.setTouchable(true);
        popShareWindow.setAnimationStyle(R.style.AnimPushTop);
        // A background drawable is set so that touches outside the popup can dismiss it, together
        // with setOutsideTouchable.
        popShareWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // The first child of the content frame is the inflated layout root. It serves only as the
        // anchor window token for showAtLocation.
        View parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        popShareWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
        changeWindowAlfa(0.5f);
        // Any dismissal, whether from an outside touch or from userShare, restores full window
        // alpha here.
        popShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeWindowAlfa(1f);

            }
        });
        // The type numbers are mapped in userShare's switch: 1 is a WeChat mini-program card, 2 a
        // WeChat Moments web link, 3 a QQ web link and 4 a QZone web link.
        popView.findViewById(R.id.pop_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userShare(1);
            }
        });
        popView.findViewById(R.id.pop_pengyouquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userShare(2);
            }
        });
        popView.findViewById(R.id.pop_QQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userShare(3);
            }
        });
        popView.findViewById(R.id.pop_qq2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userShare(4);
            }
        });
    }

    /**
     * Every tap asks user_share for fresh links, sending the fixed sort value "7" and the article
     * id. Only a response code of 20000 leads to a share. On any other code or on an error nothing
     * happens, and the popup stays open. A type outside 1 to 4 neither shares nor dismisses.
     */
    private void userShare(int type) {
        ApiStore.createApi(ApiService.class).user_share(
                ConstantUtil.TOKEN,
                "android",
                "7",
                id
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserShareBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull UserShareBean userShareBean) {
                        if (userShareBean.getCode() == 20000) {
                            String url = userShareBean.getData().getUrl();
                            String wechat_url = userShareBean.getData().getWechat_url();
                            String wechat_id = userShareBean.getData().getWechat_id();
                            // The share action is bound to this activity. The SDK reports back
                            // through shareListener and needs onActivityResult forwarded to it.
                            ShareAction shareAction = new ShareAction(activity);
                            switch (type) {
                                case 1:
                                    // wechat_url serves as both the card's web page and its
                                    // mini-program path, and wechat_id names the mini-program.
                                    UMMin umMin = new UMMin(wechat_url);
                                    //标题
                                    umMin.setTitle(share_title);
                                    umMin.setThumb(new UMImage(activity, share_icon));
                                    //描述
                                    umMin.setDescription(share_content);
                                    //微信小程序页面
                                    umMin.setPath(wechat_url);
                                    //微信小程序原始id
                                    umMin.setUserName(wechat_id);
                                    shareAction.withMedia(umMin)
                                            .setPlatform(SHARE_MEDIA.WEIXIN)
                                            .setCallback(shareListener)
                                            .share();
                                    // The popup is dismissed after the share is started.
                                    // Dismissing it also runs the listener that restores the
                                    // window alpha.
                                    popShareWindow.dismiss();
                                    break;
                                case 2:
                                    // Cases 2 to 4 build the same web card from url and differ
                                    // only in the target platform.
                                    UMWeb web = new UMWeb(url);
                                    //标题
                                    web.setTitle(share_title);
                                    web.setThumb(new UMImage(activity, share_icon));
                                    //描述
                                    web.setDescription(share_content);
                                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                            .withMedia(web)
                                            .setCallback(shareListener).share();
                                    popShareWindow.dismiss();
                                    break;
                                case 3:
                                    UMWeb umWeb3 = new UMWeb(url);
                                    //标题
                                    umWeb3.setTitle(share_title);
                                    umWeb3.setThumb(new UMImage(activity, share_icon));
                                    //描述
                                    umWeb3.setDescription(share_content);
                                    shareAction.setPlatform(SHARE_MEDIA.QQ)
                                            .withMedia(umWeb3)
                                            .setCallback(shareListener).share();
                                    popShareWindow.dismiss();
                                    break;
                                case 4:
                                    UMWeb umWeb4 = new UMWeb(url);
                                    //标题
                                    umWeb4.setTitle(share_title);
                                    umWeb4.setThumb(new UMImage(activity, share_icon));
                                    //描述
                                    umWeb4.setDescription(share_content);
                                    shareAction.setPlatform(SHARE_MEDIA.QZONE)
                                            .withMedia(umWeb4)
                                            .setCallback(shareListener).share();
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
     * Sets the alpha of the whole activity window. popShare passes 0.5 to dim the screen behind
     * the popup and 1 to bring it back.
     */
    void changeWindowAlfa(float alfa) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alfa;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Receives the SDK's share outcome and shows a long toast for success, for failure with the
     * error message, and for cancellation. The start of a share is ignored.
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
     * Sends a like toggle for the article with the sort value "4". The icon and count change only
     * when the code is 20000. The new state is computed from the current icon rather than read
     * from the server, so it relies on the is_good value seeded by articleDetail.
     */
    private void good() {
        ApiStore.createApi(ApiService.class).good(
                ConstantUtil.TOKEN,
                "android",
                "4",
                id
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        if (baseBean.getCode() == 20000) {
                            // The icon is flipped before the count is updated, so the count change
                            // reads the new selected state.
                            ivZan.setSelected(!ivZan.isSelected());
                            // The new count comes from the text already shown, as seeded by
                            // articleDetail. For example, "12" becomes "13" when the icon turns
                            // selected and "11" when it turns unselected. The text is empty until
                            // the article has arrived, and is then left as it is.
                            if (!TextUtils.isEmpty(zanNumber.getText())) zanNumber.setText(ivZan.isSelected() ? String.valueOf(Integer.valueOf(zanNumber.getText().toString()) + 1) : String.valueOf(Integer.valueOf(zanNumber.getText().toString()) - 1));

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
     * The launching intent must carry extras, because getExtras() is dereferenced directly for
     * each of the four keys.
     */
    @Override
    protected void initData() {
        // RichText's cache directory is set here so that it is ready before articleDetail renders
        // the body with RichText.
        RichText.initCacheDir(this);
        RichText.debugMode = true;
        id = getIntent().getExtras().getString("id");
        share_content = getIntent().getExtras().getString("share_content");
        share_title = getIntent().getExtras().getString("share_title");
        share_icon = getIntent().getExtras().getString("share_icon");
        // The request starts last, after id has been read from the extras.
        articleDetail();
    }

    /**
     * Fetches the article by id, passing "1" as the fourth argument. On code 20000 it fills every
     * view. Any other code or an error leaves the views empty.
     */
    private void articleDetail() {
        ApiStore.createApi(ApiService.class).article_detail(
                ConstantUtil.TOKEN,
                "android",
                id,
                String.valueOf(1)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArticleDetailBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The subscription is tracked so that onDestroy can stop a late response
                        // from touching destroyed views.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ArticleDetailBean articleDetailBean) {
                        if (articleDetailBean.getCode() == 20000) {
                            ArticleDetailBean.Info info = articleDetailBean.getData().getInfo();
                            zanNumber.setText(info.getGood_count());
                            // Seeds the like icon state that good() later toggles. An is_good
                            // value of 1 means the article is already liked.
                            ivZan.setSelected(info.getIs_good() == 1);
                            commentNumber.setText(info.getComment_count());
                            name.setText(info.getName());
                            // The avatar is cropped to a circle, while the thumbnail is loaded as
                            // it is.
                            Glide.with(activity)
                                    .load(info.getAvatar())
                                    .apply(new RequestOptions().circleCrop())
                                    .into(picture);
                            Glide.with(activity)
                                    .load(info.getThumb())
                                    .into(ivPicture);
                            // The article content is rendered as rich text into the data view.
                            RichText.from(info.getContent()).singleLoad(true).into(data);
                            titleName.setText(info.getTitle());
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

    }


    /**
     * Routes the four bound buttons: back closes the screen, share opens the popup, like calls
     * good, and comment opens the comment screen.
     */
    @OnClick({R.id.btn_back, R.id.btn_share, R.id.btn_zan, R.id.btn_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_share:
                popShare();
                break;
            case R.id.btn_zan:
                good();
                break;
            case R.id.btn_comment:
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                // The comment screen gets the article id and the same sort value "4" that the like
                // request sends.
                bundle.putString("sort", "4");
                JumpUtil.overlay(activity, EvaluateActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the Umeng SDK finish its share callbacks when the user
        // returns from the target app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes the tracked article subscription, so its onNext no longer runs after
        // the screen is gone.
        disposables.clear();
    }
}
