/*
 * Shows one winemaker's detail page and lets the user follow, like, comment on and share it.
 * initData reads the "id" extra and calls masterDetail. A response with code 20000 fills the
 * shared data field, builds the adapter's grouped list and fills the header views. The follow,
 * like and comment handlers check that data is set, and follow and like change their header view
 * only after the server answers 20000. Sharing opens a popup, fetches a link through user_share,
 * and hands the media to the Umeng share SDK; onActivityResult forwards results so that
 * shareListener gets the outcome.
 */
package com.welrolor.winesbook.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.welrolor.winesbook.adapter.WinemakerAdapter;
import com.welrolor.winesbook.adapter.entity.LevelItem;
import com.welrolor.winesbook.adapter.entity.Person;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.MasterDetailBean;
import com.welrolor.winesbook.data.UserShareBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.EvaluateActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.JumpUtil;
import com.welrolor.winesbook.util.toast.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class WinemakerDetailsActivity extends BaseActivity {


    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Winemaker id read from the "id" intent extra in initData and sent with master_detail.
     */
    String id;
    /**
     * Header views, assigned from the inflated header layout in initView; they stay null until
     * then, so masterDetail's response must arrive after initView has run.
     */
    TextView name;
    ImageView picture;
    Button btnFollow;
    ImageView ivPicture, ivZan;
    TextView zanNumber;
    TextView commentNumber;
    /**
     * The adapter is built on this same list, and masterDetail later passes it back through
     * setNewData.
     */
    WinemakerAdapter winemakerAdapter;
    /**
     * Filled only in masterDetail: one profile group, then one group per attribute, appended to
     * whatever the list already holds.
     */
    ArrayList<MultiItemEntity> list = new ArrayList<MultiItemEntity>();
    /**
     * Null until masterDetail gets a 20000 response; the follow, like and comment handlers check
     * it before using it.
     */
    MasterDetailBean.Data data;
    /**
     * Replaced by a new window on each popShare call; userShare dismisses the current one after
     * handing media to the SDK.
     */
    PopupWindow popShareWindow;
    /**
     * url, wechat_url and wechat_id come from each user_share response; share_id, share_content
     * and share_title are copied from data in masterDetail, so they are null until it succeeds.
     */
    String url, wechat_url, wechat_id, share_id, share_content, share_title;
    /**
     * Only the master_detail subscription is added here, so onDestroy cancels only that request.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_winemaker;
    }

    @Override
    protected void initView() {
        // The header is built here and then registered on the adapter before the adapter is
        // attached to rv.
        setBarBiack(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // this.list is passed in, so later additions to list are what the adapter shows.
        winemakerAdapter = new WinemakerAdapter(this.list, this.ctx);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The header is inflated without a parent, so its views are looked up on headerView below
        // rather than bound through @BindView on the activity layout.
        View headerView = inflater.inflate(R.layout.item_winemake_title, null);
        winemakerAdapter.addHeaderView(headerView);

        rv.setAdapter(winemakerAdapter);
        name = headerView.findViewById(R.id.name);
        picture = headerView.findViewById(R.id.picture);
        btnFollow = headerView.findViewById(R.id.btn_follow);
        ivPicture = headerView.findViewById(R.id.iv_picture);
        ivZan = headerView.findViewById(R.id.iv_zan);
        zanNumber = headerView.findViewById(R.id.zan_number);
        commentNumber = headerView.findViewById(R.id.comment_number);
        // Follow and like handlers delegate to methods that return at once while data is null.
        headerView.findViewById(R.id.btn_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                concern();
            }
        });
        headerView.findViewById(R.id.btn_zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                good();
            }
        });
        headerView.findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is null until masterDetail succeeds; a tap before that opens nothing.
                if (data == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("id", data.getId());
                // Passes a fixed "sort" value of "3" together with the winemaker's id to
                // EvaluateActivity.
                bundle.putString("sort", "3");
                JumpUtil.overlay(activity, EvaluateActivity.class, bundle);
            }
        });

        // The popup opens whether or not data has loaded; the share buttons inside it read data
        // and share_id.
        headerView.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popShare();
            }
        });

    }

    /**
     * Builds a new full-width popup from pop_p13 on each call and shows it at the top of the
     * content root. Its four buttons map to the four cases in userShare: 1 WeChat mini program, 2
     * WeChat moments, 3 QQ, 4 QZone.
     */
    private void popShare() {

        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_p13, null);
        popShareWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popShareWindow.setOutsideTouchable(true);
        popShareWindow.setTouchable(true); //设置PopupWindow可触摸
        popShareWindow.setAnimationStyle(R.style.AnimPushTop);
        // A background drawable is set alongside setOutsideTouchable so that taps outside the
        // popup can dismiss it.
        popShareWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // First child of android.R.id.content, i.e. the activity's own layout root, used only as
        // the anchor for showAtLocation.
        View rootview = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        popShareWindow.showAtLocation(rootview, Gravity.TOP, 0, 0);
        // Dims the activity window to alpha 0.5 while the popup is up; the dismiss listener below
        // sets it back to 1.
        changeWindowAlfa(0.5f);//设置阴影
        popShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {//添加pop窗口关闭事件
                changeWindowAlfa(1f);
            }
        });
        // Each button passes its share type to userShare and leaves closing the popup to that
        // method.
        contentView.findViewById(R.id.pop_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userShare(1);

            }
        });
        contentView.findViewById(R.id.pop_pengyouquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userShare(2);


            }
        });
        contentView.findViewById(R.id.pop_QQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userShare(3);
            }
        });
        contentView.findViewById(R.id.pop_qq2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userShare(4);
            }
        });
    }

    // 分享
    private void userShare(final int type) {


        ApiStore.createApi(ApiService.class).user_share(ConstantUtil.TOKEN, "android", "6", share_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserShareBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull UserShareBean userShareBean) {

                        if (userShareBean.getCode() == 20000) {


                            // url is the share target for every type; wechat_url and wechat_id are
                            // used only by the mini-program case.
                            url = userShareBean.getData().getUrl();

                            wechat_url = userShareBean.getData().getWechat_url();
                            wechat_id = userShareBean.getData().getWechat_id();


                            ShareAction shareAction = new ShareAction(activity);


                            switch (type) {
                                case 1:

                                    // Mini-program card: title, icon and description are read
                                    // straight from data, which holds the same values that
                                    // masterDetail copied into share_title and share_content.
                                    UMMin umMin = new UMMin(url);

                                    //标题
                                    umMin.setTitle(data.getShare_title());
                                    //缩略图
                                    umMin.setThumb(new UMImage(activity, data.getShare_icon()));
                                    //描述
                                    umMin.setDescription(data.getShare_content());
                                    //小程序页面路径
                                    umMin.setPath(wechat_url);
                                    // 小程序原始id
                                    umMin.setUserName(wechat_id);
                                    shareAction.withMedia(umMin)
                                            .setPlatform(SHARE_MEDIA.WEIXIN)
                                            .setCallback(shareListener)
                                            .share();
                                    popShareWindow.dismiss();


                                    break;
                                case 2:


                                    // Moments, QQ and QZone all share a web-page card built from
                                    // url, share_title, share_content and data's share icon; only
                                    // the platform differs.
                                    UMWeb web1 = new UMWeb(url);
                                    web1.setTitle(share_title);//标题
                                    web1.setThumb(new UMImage(activity, data.getShare_icon()));  //缩略图
                                    web1.setDescription(share_content);//描述

                                    shareAction.withMedia(web1).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                            .setCallback(shareListener)
                                            .share();


                                    popShareWindow.dismiss();

                                    break;
                                case 3:


                                    UMWeb web2 = new UMWeb(url);
                                    web2.setTitle(share_title);//标题
                                    web2.setThumb(new UMImage(activity, data.getShare_icon()));  //缩略图
                                    web2.setDescription(share_content);//描述

                                    // Calling setPlatform before withMedia builds the same
                                    // ShareAction as the reverse order used in cases 1 and 2.
                                    shareAction.setPlatform(SHARE_MEDIA.QQ).withMedia(web2)
                                            .setCallback(shareListener)
                                            .share();
                                    popShareWindow.dismiss();


                                    break;

                                case 4:


                                    UMWeb web3 = new UMWeb(url);
                                    web3.setTitle(share_title);//标题
                                    web3.setThumb(new UMImage(activity, data.getShare_icon()));  //缩略图
                                    web3.setDescription(share_content);//描述

                                    shareAction.setPlatform(SHARE_MEDIA.QZONE).withMedia(web3)
                                            .setCallback(shareListener)
                                            .share();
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
     * Receives the outcome of every share started in userShare and reports it to the user with a
     * long toast; the error toast appends the throwable's message.
     */
    final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调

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
     * bgAlpha is a window alpha from 0 to 1, where 1 is fully opaque.
     */
    void changeWindowAlfa(float bgAlpha) {
        // Changes the alpha of the activity's own window attributes; popShare calls it with 0.5 to
        // dim and with 1 on dismiss to restore.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // FLAG_DIM_BEHIND is added on every call, including the restore to 1, and is never cleared
        // here.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Toggles the like. The displayed count is changed by one only after a 20000 response, based
     * on the selection state before the flip.
     */
    private void good() {

        // Relies on data having been set by masterDetail; before that, data is null and a tap
        // sends nothing.
        if (data == null) return;
        // The fixed "3" is sent with the winemaker id in the good request; no disposable is kept
        // for this request.
        ApiStore.createApi(ApiService.class).good(ConstantUtil.TOKEN, "android", "3", data.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {


                        if (baseBean.getCode() == 20000) {

                            // zanNumber must hold a decimal integer string, as set from good_count
                            // in masterDetail. Example: text "12" with ivZan selected becomes "11"
                            // and then unselected; unselected "12" becomes "13" and then selected.
                            zanNumber.setText(ivZan.isSelected() ? String.valueOf((Integer.valueOf(zanNumber.getText().toString()) - 1)) :
                                    String.valueOf((Integer.valueOf(zanNumber.getText().toString()) + 1)));
                            ivZan.setSelected(!ivZan.isSelected());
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
     * Toggles the follow state and swaps the button text between data2 and data3 to match.
     */
    private void concern() {

        // Like good(), this needs data loaded first and sends nothing before. Any code other than
        // 20000, or an error, leaves the button unchanged.
        if (data == null) return;
        ApiStore.createApi(ApiService.class).concern(ConstantUtil.TOKEN, "android", "2", data.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {


                        // The server message is shown before the code check, so a refusal is also
                        // reported to the user.
                        ToastUtil.show(activity, baseBean.getMsg());
                        if (baseBean.getCode() == 20000) {

                            // Matches masterDetail's setup: is_concern 0 gives data2 and
                            // unselected, otherwise data3 and selected. So a selected button goes
                            // to data2 and unselected, and an unselected one goes to data3 and
                            // selected.
                            btnFollow.setText(btnFollow.isSelected() ? getResources().getString(R.string.data2) : getResources().getString(R.string.data3));
                            btnFollow.setSelected(!btnFollow.isSelected());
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
        // The activity must be started with an extras bundle holding "id"; this is the only place
        // id is set before masterDetail reads it.
        id = getIntent().getExtras().getString("id");
        masterDetail();
    }

    /**
     * Loads the winemaker detail for id. On code 20000 it sets data, builds the adapter's groups
     * and fills every header view and share field. Other codes and errors leave the page empty,
     * and data stays null.
     */
    private void masterDetail() {

        ApiStore.createApi(ApiService.class).master_detail(ConstantUtil.TOKEN, "android", id, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MasterDetailBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Keeping the disposable lets onDestroy cancel the request, so a late
                        // response does not touch the views of a finished activity.
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(@NonNull MasterDetailBean masterDetailBean) {

                        if (masterDetailBean.getCode() == 20000) {
                            // data and share_id are set first; the click guards and the share
                            // request depend on them.
                            data = masterDetailBean.getData();
                            share_id = data.getShare_id();
                            // 信息头部
                            LevelItem levelItems = new LevelItem(getResources().getString(R.string.data4));
                            levelItems.addSubItem(new Person(data.getName(), data.getAge(), data.getSex(), data.getName(), WinemakerAdapter.TYPE_PERSON_TITLE));
                            list.add(levelItems);

                            // One group per attribute follows, titled with the attribute name and
                            // holding its content. Example: three attributes give four groups in
                            // total, counting the profile group.
                            for (int i = 0; i < data.getAttr().size(); i++) {
                                MasterDetailBean.Data.AttrBean attr = data.getAttr().get(i);
                                LevelItem levelItem = new LevelItem(attr.getName());
                                levelItem.addSubItem(new Person(attr.getContent(), attr.getName()));
                                list.add(levelItem);
                            }
                            winemakerAdapter.setNewData(list);

                            name.setText(data.getName());
                            // An is_concern of 0 shows data2 and leaves the button unselected; any
                            // other value shows data3 and selects it.
                            if (data.getIs_concern() == 0) {  // 1为关注
                                btnFollow.setText(getString(R.string.data2));
                            } else {
                                btnFollow.setText(getString(R.string.data3));
                                btnFollow.setSelected(true);
                            }
                            // The thumb fills ivPicture unchanged, while the avatar is cropped to
                            // a circle for picture.
                            Glide.with(activity).load(data.getThumb()).into(ivPicture);
                            Glide.with(activity).load(data.getAvatar()).apply(new RequestOptions().circleCrop()).into(picture);
                            // Only is_good == 1 marks the like as selected, and good() bases its
                            // next count change on this state.
                            ivZan.setSelected(data.getIs_good() == 1);
                            zanNumber.setText(data.getGood_count());
                            commentNumber.setText(data.getComment_count());
                            share_content = data.getShare_content();
                            share_title = data.getShare_title();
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
     * Left empty because all header click handlers are attached in initView.
     */
    @Override
    protected void setEvent() {

    }


    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        // Closes this screen; the back button is bound to this method through @OnClick.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are passed to UMShareAPI so that shares finishing through an activity result
        // still reach shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing cancels the master_detail request if it is still pending; it is the only
        // subscription added to disposables.
        disposables.clear();
    }
}
