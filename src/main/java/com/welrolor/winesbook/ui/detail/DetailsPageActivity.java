/*
 * Shows one wine's detail page. It starts two independent requests, one for the wine's detail and
 * one for its share data, and their responses fill fields and views as they arrive in either
 * order. The detail response sets the name, score, stars, favourite state, the three-page segment
 * pager and the attribute tab pager. The share response stores the links and downloads an icon to
 * a local file named by timestamp. Later clicks read these fields: sharing reads the share fields
 * and local file name, full screen reads panorama, and "more" reads listname, so each shows
 * nothing or null data until its response has landed.
 */
package com.welrolor.winesbook.ui.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.DetailsPageFragmentAdapter;
import com.welrolor.winesbook.adapter.TitleFargmentAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.DetailBean;
import com.welrolor.winesbook.data.UserShareBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.detail.fragment.BasicFragment;
import com.welrolor.winesbook.ui.detail.fragment.KeywordFragment;
import com.welrolor.winesbook.ui.detail.fragment.ManufacturingEnterpriseFragment;
import com.welrolor.winesbook.ui.detail.fragment.PinPaiFragment;
import com.welrolor.winesbook.ui.detail.fragment.SRichTextFragment;
import com.welrolor.winesbook.ui.detail.fragment.WebOneFargment;
import com.welrolor.winesbook.ui.detail.fragment.WebThreeFargment;
import com.welrolor.winesbook.ui.detail.fragment.WebTwoFargment;
import com.welrolor.winesbook.ui.detail.fragment.WinemakerFragment;
import com.welrolor.winesbook.ui.utils.FileUtils;
import com.welrolor.winesbook.ui.utils.LoadUtils;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.view.NoViewPager;
import com.welrolor.winesbook.view.StarsView;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.zzhoujay.richtext.RichText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DetailsPageActivity extends BaseActivity {

    @BindView(R.id.ctl)
    CollapsingToolbarLayout ctl;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.btn_share)
    ImageView btnShare;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.title_vp)
    NoViewPager titleVp;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.xinxin_layout)
    LinearLayout xinxinLayout;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.btn_more)
    RelativeLayout btnMore;
    @BindView(R.id.layout)
    RelativeLayout layout;
    @BindView(R.id.btn_collection)
    ImageView btnCollection;
    @BindView(R.id.btn_panorama)
    TextView btnPanorama;
    @BindView(R.id.btn_chart)
    TextView btnChart;
    @BindView(R.id.btn_real_shooting)
    TextView btnRealShooting;
    @BindView(R.id.btn_short_video)
    TextView btnShortVideo;
    @BindView(R.id.btn_evaluate)
    RelativeLayout btnEvaluate;
    @BindView(R.id.layout1)
    LinearLayout layout1;
    @BindView(R.id.web_layout)
    RelativeLayout webLayout;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.selection_view)
    SegmentTabLayout selectionView;
    @BindView(R.id.btn_full_screen)
    ImageView btnFullScreen;

    /**
     * Share title, text and icon come from the detail response; the share popup reads the title
     * and text when a target is tapped.
     */
    String share_content;
    String share_title;
    String share_icon;
    /**
     * A value of 1 means favourited and any other value means not. favorite() flips it locally
     * only after a successful server reply.
     */
    int is_favorite;
    /**
     * Wine id read from the launching intent's "id" extra, sent with every request here and
     * forwarded to each child activity.
     */
    String id;
    /**
     * Stays null until a successful detail response stores it; the full-screen button checks for
     * null and empty before using it.
     */
    DetailBean.Panorama[] panorama;
    private DetailsPageFragmentAdapter detailsPageFragmentAdapter;
    private TitleFargmentAdapter titleFargmentAdapter;
    /**
     * fragmentList and titles are filled in step, so titles.get(i) labels fragmentList.get(i).
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private ArrayList<Fragment> titleFragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * The four media buttons in a fixed order; index i is matched by position i + 1 in
     * setViewSelected.
     */
    ArrayList<TextView> list = new ArrayList<>();
    /**
     * Labels for the segment tabs; initTitle builds exactly three pages, one per label, so tab
     * index and page index line up.
     */
    private String[] mTitles = {"瓶", "盒", "箱"};

    /**
     * Attribute names in response order, handed to AttributeActivity by the "more" button; empty
     * until the detail response arrives.
     */
    ArrayList<String> listname = new ArrayList<>();

    /**
     * Filled from the share response: url is the share link, wechat_url and wechat_id feed the
     * WeChat mini-program share, imageUrl is the remote icon and imageName the local file it is
     * saved as.
     */
    String url;
    String imageUrl;
    String imageName;
    String wechat_url;
    String wechat_id;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_details_page;
    }

    @Override
    protected void initView() {
        screenManager.setStatusBar2(activity);
        // Sets up RichText's cache directory from this context before any fragment renders rich
        // text.
        RichText.initCacheDir(this);
        RichText.debugMode = true;

    }


    /**
     * Reads entries 0, 1 and 2 only, one per label in mTitles, so the array must hold at least
     * three pages; each page is built from that entry's product URL.
     */
    private void initTitle(DetailBean.Panorama[] product) {
        titleFragmentList.add(WebOneFargment.getInstance(product[0].getProduct_url()));
        titleFragmentList.add(WebTwoFargment.getInstance(product[1].getProduct_url()));
        titleFragmentList.add(WebThreeFargment.getInstance(product[2].getProduct_url()));
        titleFargmentAdapter = new TitleFargmentAdapter(getSupportFragmentManager(), titleFragmentList);
        titleVp.setAdapter(titleFargmentAdapter);
        selectionView.setTabData(mTitles);
    }

    @Override
    protected void initData() {

        list.add(btnPanorama);
        list.add(btnChart);
        list.add(btnRealShooting);
        list.add(btnShortVideo);
        // Must run after the four adds, since setViewSelected walks list; on an empty list it
        // would select nothing.
        setViewSelected(1);


        id = getIntent().getStringExtra("id");

        // Both requests start at once and neither waits for the other, so the share popup can open
        // before share data exists.
        detail();

        userShare();
    }

    /**
     * On a success code the response fields are stored and a local file name is chosen. If any
     * needed permission is missing, permissions are requested and no download starts in this call;
     * only when all are granted is the icon downloaded. Other codes and errors leave every share
     * field null.
     */
    private void userShare() {
        ApiStore.createApi(ApiService.class)
                .user_share(ConstantUtil.TOKEN, "android", "2",id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserShareBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull UserShareBean userShareBean) {
                        // 20000 is the success code checked by every request in this class.
                        if (userShareBean.getCode() == 20000) {
                            url=userShareBean.getData().getUrl();
                            wechat_url=userShareBean.getData().getWechat_url();
                            wechat_id=userShareBean.getData().getWechat_id();
                            imageUrl = userShareBean.getData().getIcon();
                            Log.e("getIcon",imageUrl);
                            // The current time in milliseconds plus ".jpg" (for example
                            // 1234567890123.jpg) gives each response a fresh file name; the share
                            // handlers rebuild the local path from this same name.
                            imageName = Calendar.getInstance().getTimeInMillis() + ".jpg";

                            // checkPermission returns true when at least one permission is
                            // missing, so this branch asks for them.
                            if (checkPermission(DetailsPageActivity.this)) {
                                LoadUtils.requestPermission(DetailsPageActivity.this);
                            } else {
                                LoadUtils.downLoad(imageUrl, imageName);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 红酒详情
     */
    private void detail() {
        ApiStore.createApi(ApiService.class)
                .detail(ConstantUtil.TOKEN, "android", id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DetailBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull DetailBean detailBean) {
                        // Anything other than code 20000 leaves all views and fields at their
                        // earlier values.
                        if (detailBean.getCode() == 20000) {
                            DetailBean.Data data = detailBean.getData();
                            share_title = data.getShare_title();
                            share_content = data.getShare_content();
                            share_icon = data.getShare_icon();

                            is_favorite = data.getIs_favorite();
                            // The button's selected state mirrors the flag, so favourite() can
                            // toggle both together.
                            if (is_favorite == 1) {
                                btnCollection.setSelected(true);
                            } else {
                                btnCollection.setSelected(false);
                            }

                            panorama = data.getPanorama();

                            name.setText(data.getName());
                            // The score string is parsed as a float and formatted with two
                            // decimals, for example "4.5" becomes "4.50" and the score view shows
                            // "4.50分".
                            String score=data.getScore();
                            DecimalFormat fnum = new DecimalFormat("##0.00");
                            String scoreText = fnum.format(Float.valueOf(score));
                            // number first receives the formatted score, but the comment-count
                            // setText below replaces it, so it ends up showing the comment count.
                            DetailsPageActivity.this.number.setText(scoreText);
                            DetailsPageActivity.this.score.setText(scoreText+"分");
                            showXin(data.getScore());
                            number.setText(data.getComment_count());

                            // With an empty panorama array no segment pages are built, and the
                            // full-screen button then does nothing.
                            if (panorama.length != 0) {
                                initTitle(panorama);
                            }

                           DetailBean.WineAttr[] wine_attr= data.getWine_attr();
                           // Tab pages are built first, then names are collected in the same order
                           // for the attribute screen.
                           initVpData(wine_attr);


                            for (int i = 0; i < wine_attr.length; i++) {
                                listname.add(wine_attr[i].getName());
                            }


                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Fills one star per whole point and a partial star for the fraction. For "3.6", floor is 3,
     * children 0 to 2 get 1.0 and child 3 gets about 0.6. Stars past that keep their previous
     * value, and the layout must hold at least floor + 1 StarsView children when a fraction
     * exists.
     */
    private void showXin(String score) {
        Float stars = Float.valueOf(score);
        int floor = (int) Math.floor(stars);
        for (int i = 0; i < floor; i++) {
            StarsView starsView = (StarsView) xinxinLayout.getChildAt(i);
            starsView.setStars(1.0f);
        }

        // Whole scores such as 4.0 have no fraction, so no partial star is touched and child index
        // floor is never read.
        if (stars % 1 != 0) {
            float v = stars % 1;
            StarsView starsView = (StarsView) xinxinLayout.getChildAt(floor);
            starsView.setStars(v);
        }
    }

    /**
     * Builds one detail page per attribute. Ids -1 to -5 map to fixed fragment types, and any
     * other id gets a PinPaiFragment. titles and fragmentList are appended together in every
     * branch, so tab title i always labels page i. With an empty array, no adapter is set and the
     * pager stays blank.
     */
    private void initVpData(DetailBean.WineAttr[] wine_attr) {
        if (wine_attr.length != 0) {

            for (int i = 0; i < wine_attr.length; i++) {
                switch (wine_attr[i].getId()){

                    case -1:
                        titles.add(wine_attr[i].getName());
                        fragmentList.add(BasicFragment.getInstance(wine_attr[i]));
                        break;

                    case -2:
                        titles.add(wine_attr[i].getName());
                        fragmentList.add(ManufacturingEnterpriseFragment.getInstance(wine_attr[i]));
                        break;

                    case -3:
                        titles.add(wine_attr[i].getName());
                        fragmentList.add(WinemakerFragment.getInstance(wine_attr[i]));
                        break;

                    case -4:
                        titles.add(wine_attr[i].getName());
                        fragmentList.add(SRichTextFragment.getInstance(wine_attr[i]));
                        break;

                    case -5:
                        titles.add(wine_attr[i].getName());
                        fragmentList.add(KeywordFragment.getInstance(wine_attr[i]));
                        break;

                 default:
                     titles.add(wine_attr[i].getName());
                     // This fragment receives its attribute through setData rather than through
                     // getInstance like the other branches.
                     PinPaiFragment pinPaiFragment = (PinPaiFragment) PinPaiFragment.getInstance();
                     pinPaiFragment.setData(wine_attr[i]);
                     fragmentList.add(pinPaiFragment);
                        break;
                }

            }



            detailsPageFragmentAdapter = new DetailsPageFragmentAdapter(getSupportFragmentManager(), fragmentList);
            vp.setAdapter(detailsPageFragmentAdapter);
            tabLayout.setViewPager(vp, titles.toArray(new String[titles.size()]));
            // A limit equal to the page count keeps every attribute page alive, so none is rebuilt
            // when swiping between tabs.
            vp.setOffscreenPageLimit(fragmentList.size());
        }
    }

    @Override
    protected void setEvent() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // scale runs from 0 when fully expanded to 1 when fully collapsed. For an offset
                // of -150 in a scroll range of 300, scale is 0.5 and alpha is round(127.5) = 128,
                // giving a half-opaque white title bar.
                float scale = (float) Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();

                title.setBackgroundColor(Color.argb(
                        Math.round(255 * scale),
                        255,
                        255, 255
                ));


                // setBarBiack is called on every offset change, with true only when the bar is
                // fully collapsed.
                if (scale >= 1) {
                    setBarBiack(true);
                } else {
                    setBarBiack(false);
                }
            }
        });

        selectionView.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                // Tab position maps straight to a page index in titleVp; the pages exist only if
                // initTitle ran.
                titleVp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    @OnClick({R.id.btn_back, R.id.btn_full_screen, R.id.btn_collection, R.id.btn_share, R.id.btn_panorama, R.id.btn_chart, R.id.btn_real_shooting, R.id.btn_short_video, R.id.btn_more, R.id.btn_evaluate})
    public void onViewClicked(View view) {
        Intent intent;
        // Child screens receive only the wine id and load their own data, except
        // AttributeActivity, which gets the collected names.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_full_screen:
                // Passes the panorama array as stored by the last successful detail response; until
                // that response brings its pages, there is nothing to show.
                if (panorama == null || panorama.length == 0) return;
                PopActivity.show(activity, panorama, mTitles);
                break;
            case R.id.btn_collection://收藏
                favorite();
                break;
            case R.id.btn_share:
                popShare();
                break;

            // Only this button changes the selection highlight; the other three media buttons open
            // activities and leave the first one selected.
            case R.id.btn_panorama:
                setViewSelected(1);
                break;
            case R.id.btn_chart:
                intent = new Intent(this, OfficialMapActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.btn_real_shooting:
                intent = new Intent(this, RealShootingActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.btn_short_video:
                intent = new Intent(this, ShortVideoActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.btn_more:
                intent = new Intent(this, AttributeActivity.class);
                // listname is still empty if the detail response has not arrived.
                intent.putStringArrayListExtra("name", listname);
                startActivity(intent);
                break;
            case R.id.btn_evaluate:
                intent = new Intent(this, DetailsScoreActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
        }
    }


    PopupWindow popShareWindow;

    /**
     * Each call inflates a new popup, replaces popShareWindow, dims the activity window to half
     * opacity and restores it on dismiss. Every target reads url, share_title, share_content and a
     * local thumbnail at FileUtils.imagePath + imageName, so the file exists only after the icon
     * download has finished. WeChat sends a mini-program card with wechat_url as path and
     * wechat_id as user name; the other three send a web link. All four reuse one ShareAction and
     * dismiss the popup after sharing.
     */
    private void popShare() {
        UMShareListener shareListener = new UMShareListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

                Toast.makeText(activity, "成功了", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Toast.makeText(activity, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(activity, "取消了", Toast.LENGTH_LONG).show();

            }
        };


        // Inflated with no parent, so the layout's root size is set by the PopupWindow size
        // arguments below.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_p13, null);
        popShareWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popShareWindow.setOutsideTouchable(true);
        popShareWindow.setTouchable(true);
        popShareWindow.setAnimationStyle(R.style.AnimPushTop);
        // A background drawable is set so that outside touches dismiss the popup together with
        // setOutsideTouchable.
        popShareWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // The first child of the content frame is the inflated activity layout and serves as the
        // anchor window for showing the popup at the top.
        View rootview = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        popShareWindow.showAtLocation(rootview, Gravity.TOP, 0, 0);
        changeWindowAlfa(0.5f);
        popShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeWindowAlfa(1f);
            }
        });

        ShareAction shareAction = new ShareAction(activity);
        // 分享到微信
        contentView.findViewById(R.id.pop_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to share until the share data has arrived.
                if (imageUrl == null) return;
                UMMin umMin = new UMMin(url);
                umMin.setTitle(share_title);
                FileUtils fileUtils = new FileUtils();
                // The thumbnail is the locally downloaded icon, not imageUrl; if the download has
                // not finished, this file may not exist yet.
                UMImage umImage = new UMImage(activity, new File(fileUtils.imagePath+imageName));
                umMin.setThumb(umImage);
                Log.e("imageUrl",imageUrl);
                umMin.setDescription(share_content);
                umMin.setPath(wechat_url);
                umMin.setUserName(wechat_id);
                shareAction.withMedia(umMin)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .share();

                popShareWindow.dismiss();
            }
        });

        // 分享到朋友圈
        contentView.findViewById(R.id.pop_pengyouquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the WeChat handler, this one does not check imageUrl, so it builds the
                // share from whatever the share fields currently hold, null included.
                UMWeb web = new UMWeb(url);
                web.setTitle(share_title);
                FileUtils fileUtils = new FileUtils();
                UMImage umImage = new UMImage(activity, new File(fileUtils.imagePath+imageName));
                web.setThumb(umImage);
                web.setDescription(share_content);

                // The shared ShareAction is reused, and each tap sets platform and media again
                // before sharing.
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
                popShareWindow.dismiss();
            }
        });
        // 分享到qq
        contentView.findViewById(R.id.pop_QQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMWeb web = new UMWeb(url);
                web.setTitle(share_title);
                FileUtils fileUtils = new FileUtils();
                UMImage umImage = new UMImage(activity, new File(fileUtils.imagePath+imageName));
                web.setThumb(umImage);
                web.setDescription(share_content);

                shareAction.setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
                popShareWindow.dismiss();
            }
        });
        // 分享到zone
        contentView.findViewById(R.id.pop_qq2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMWeb web = new UMWeb(url);
                web.setTitle(share_title);
                FileUtils fileUtils = new FileUtils();
                UMImage umImage = new UMImage(activity, new File(fileUtils.imagePath+imageName));
                web.setThumb(umImage);
                web.setDescription(share_content);

                shareAction.setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
                popShareWindow.dismiss();
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window, not of the popup. FLAG_DIM_BEHIND is added
     * on every call and never cleared; restoring alpha to 1 is what removes the visible dimming.
     */
    void changeWindowAlfa(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 收藏
     */
    private void favorite() {
        // The local flag and button flip only on a success code. Failures, other codes and errors
        // leave both unchanged, so the button keeps showing the last confirmed state.
        ApiStore.createApi(ApiService.class)
                .favorite(ConstantUtil.TOKEN, "android", "1", id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        if (baseBean.getCode() == 20000) {
                            if (is_favorite == 1) {
                                is_favorite = 0;
                                btnCollection.setSelected(false);
                            } else {
                                is_favorite = 1;
                                btnCollection.setSelected(true);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 设置btn选中状态
     *
     * @param position
     */
    private void setViewSelected(int position) {
        // Position is 1-based: 1 selects btnPanorama only, 4 selects btnShortVideo only, and 0 or
        // any value above 4 deselects all four.
        for (int i = 0; i < list.size(); i++) {
            if ((i + 1) == position) {
                list.get(i).setSelected(true);
            } else {
                list.get(i).setSelected(false);
            }
        }
    }

    String imagePath = "";


    /**
     * Backslashes become forward slashes before splitting, and the last segment is returned.
     * "C:\img\a.jpg" gives "a.jpg" and "/a.jpg" gives "a.jpg". A name with no separator, such as
     * "a.jpg", splits into one element and returns "". split drops trailing empty strings, so
     * "dir/a/" gives "a".
     */
    public static String getPicNameFromPath(String picturePath) {
        String temp[] = picturePath.replaceAll("\\\\", "/").split("/");
        String fileName = "";
        if (temp.length > 1) {
            fileName = temp[temp.length - 1];
        }

        return fileName;
    }

    /**
     * Returns true when at least one of camera, write storage or read storage is not granted, and
     * false only when all three are granted; the caller downloads the icon only on false.
     */
    private boolean checkPermission(Activity thisActivity) {
        return ContextCompat.checkSelfPermission(thisActivity,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(thisActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(thisActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }


}
