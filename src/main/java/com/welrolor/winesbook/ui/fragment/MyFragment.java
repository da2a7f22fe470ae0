/*
 * Shows the signed-in user's profile page. It fetches a summary for the stored token and fills in
 * the avatar, nickname, level and four counters. It also fades a title image in as the page
 * scrolls and sends each menu row to its own screen. The request runs on an I/O thread and its
 * result arrives on the main thread. Every subscription goes into one shared CompositeDisposable,
 * which onDestroyView clears. The fetch runs once from initData and again each time the fragment
 * is shown after being hidden, so the counters refresh when the user comes back.
 */
package com.welrolor.winesbook.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseFragment;
import com.welrolor.winesbook.data.UserIndexBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.PersonalHomepageActivity;
import com.welrolor.winesbook.ui.login.LoginActivity;
import com.welrolor.winesbook.ui.my.AboutActivity;
import com.welrolor.winesbook.ui.my.AccountNumberActivity;
import com.welrolor.winesbook.ui.my.AgreementActivity;
import com.welrolor.winesbook.ui.my.CollectionOneActivity;
import com.welrolor.winesbook.ui.my.CollectionThreeActivity;
import com.welrolor.winesbook.ui.my.CollectionTwoActivity;
import com.welrolor.winesbook.ui.my.FeedBackActivity;
import com.welrolor.winesbook.ui.my.FollowActivity;
import com.welrolor.winesbook.ui.my.HistoryActivity;
import com.welrolor.winesbook.ui.my.IntegralActivity;
import com.welrolor.winesbook.ui.my.MyCommentActivity;
import com.welrolor.winesbook.ui.my.PushListActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.JumpUtil;
import com.welrolor.winesbook.util.SharedPreferenceUtil;
import com.welrolor.winesbook.view.ObservableScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的
 */

public class MyFragment extends BaseFragment {


    @BindView(R.id.title_p)
    ImageView titleP;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.vip)
    TextView vip;
    @BindView(R.id.title_v_g)
    ImageView titleVG;
    @BindView(R.id.jf_number)
    TextView jfNumber;
    @BindView(R.id.btn_jifen)
    LinearLayout btnJifen;
    @BindView(R.id.jp_number)
    TextView jpNumber;
    @BindView(R.id.btn_jp)
    RelativeLayout btnJp;
    @BindView(R.id.pp_number)
    TextView ppNumber;
    @BindView(R.id.btn_pp)
    RelativeLayout btnPp;
    @BindView(R.id.jq_number)
    TextView jqNumber;
    @BindView(R.id.btn_jq)
    RelativeLayout btnJq;
    @BindView(R.id.btn_gz)
    RelativeLayout btnGz;//我的关注
    @BindView(R.id.btn_ll)
    RelativeLayout btnLl;//浏览历史
    @BindView(R.id.btn_fankui)
    RelativeLayout btnFankui;
    @BindView(R.id.btn_my)
    RelativeLayout btnMy;//个人中心
    @BindView(R.id.btn_ap)
    RelativeLayout btnAp;
    @BindView(R.id.btn_push)
    RelativeLayout btnPush;
    @BindView(R.id.btn_xx_gz)
    RelativeLayout btnXxGz;
    @BindView(R.id.btn_gy)
    RelativeLayout btnGy;
    @BindView(R.id.layout1)
    LinearLayout layout1;
    @BindView(R.id.layout2)
    RelativeLayout layout2;
    @BindView(R.id.sv)
    ObservableScrollView sv;
    @BindView(R.id.btn_pl)
    RelativeLayout btnPl;
    Unbinder unbinder;
    /**
     * Holds every user_index subscription so onDestroyView can dispose pending requests; clear
     * disposes them but leaves the container usable for later fetches.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Returns a fresh instance on each call and passes it no arguments.
     */
    public static Fragment getInstance() {
        return new MyFragment();
    }


    @Override
    protected void initData() {
        userIndex();
    }

    /**
     * 展示用户数据
     */
    private void userIndex() {
        // Sends the token and the platform string "android". subscribeOn moves the network call to
        // the I/O pool, and observeOn brings onNext back to the main thread so the views can be
        // updated.
        ApiStore.createApi(ApiService.class).user_index(ConstantUtil.TOKEN, "android").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserIndexBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registering the subscription here lets onDestroyView cancel a response
                        // that would otherwise arrive after the views are gone.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull UserIndexBean userIndexBean) {
                        // 20000 is the success code. Any other code leaves the views with their
                        // earlier values and shows no message.
                        if (userIndexBean.getCode() == 20000) {
                            UserIndexBean.Data data = userIndexBean.getData();
                            // Glide is tied to the host activity, and CircleCrop makes the avatar
                            // round.
                            Glide.with(getActivity()).load(data.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(titleP);
                            name.setText(data.getUser_nickname());
                            // The level number is appended to the localized vip prefix string.
                            vip.setText(getResources().getString(R.string.vip)+data.getLevel());
                            jfNumber.setText(data.getScore());
                            jpNumber.setText(data.getWine_count());
                            ppNumber.setText(data.getBrand_count());
                            jqNumber.setText(data.getWine_rec_count());
                        }
                    }

                    // A failed request changes nothing on screen.
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    protected void initView() {
        // The title image starts fully transparent, and the scroll listener below brings it in.
        titleVG.setAlpha(0);
        // The fade distance is 50 sp in pixels, for example 150 px at a scaledDensity of 3.0.
        int i = sp2px(getContext(), 50);
        sv.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

                // Inside the band between 0 and i, the alpha grows linearly. With i = 150, a
                // scroll of 75 gives an alpha of 0.5.
                if (y < i & y > 0) {
                    float v = (float) y / Math.abs(i);
                    titleVG.setAlpha(v);

                } else if (y >= i) {
                    // Once the scroll passes the band, the image stays fully opaque.
                    titleVG.setAlpha(1);
                }
            }
        });

    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * One handler serves all rows; R.id.ok is the logout control.
     */
    @OnClick({R.id.ok,R.id.btn_pl, R.id.btn_my, R.id.btn_jifen, R.id.btn_gz, R.id.btn_ll, R.id.btn_jp, R.id.btn_pp,
            R.id.btn_jq, R.id.btn_push, R.id.btn_fankui, R.id.btn_ap, R.id.btn_xx_gz, R.id.btn_gy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pl://我的评论
                JumpUtil.overlay(getActivity(), MyCommentActivity.class);

                break;
            case R.id.btn_my://个人主页
                JumpUtil.overlay(getActivity(), PersonalHomepageActivity.class);
                break;
            case R.id.btn_jifen://我的积分
                JumpUtil.overlay(getActivity(), IntegralActivity.class);
                break;
            case R.id.btn_gz://我的关注
                JumpUtil.overlay(getActivity(), FollowActivity.class);
                break;
            case R.id.btn_ll://浏览历史
                JumpUtil.overlay(getActivity(), HistoryActivity.class);
                break;
            case R.id.btn_jp://收藏的酒评
                JumpUtil.overlay(getActivity(), CollectionOneActivity.class);
                break;
            case R.id.btn_pp://收藏的品牌
                JumpUtil.overlay(getActivity(), CollectionTwoActivity.class);
                break;
            case R.id.btn_jq://收藏的酒圈
                JumpUtil.overlay(getActivity(), CollectionThreeActivity.class);
                break;
            case R.id.btn_push://消息推送
                JumpUtil.overlay(getActivity(), PushListActivity.class);
                break;
            case R.id.btn_fankui://反馈
                JumpUtil.overlay(getActivity(), FeedBackActivity.class);
                break;
            case R.id.btn_ap://账号
                JumpUtil.overlay(getActivity(), AccountNumberActivity.class);
                break;
            case R.id.btn_xx_gz://协议规则
                JumpUtil.overlay(getActivity(), AgreementActivity.class);
                break;
            case R.id.btn_gy://关于
                JumpUtil.overlay(getActivity(), AboutActivity.class);
                break;
            case R.id.ok://退出
                // Logout clears all stored preferences and then shows the login screen. It
                // finishes the host activity so that pressing back does not return to this page.
                SharedPreferenceUtil.clear(getActivity());
                JumpUtil.overlay(getActivity(), LoginActivity.class);
                getActivity().finish();
                break;

        }
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px
     */
    public int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so the result grows when larger
        // text is chosen.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel: 50 × 2.75 = 137.5, which
        // becomes 138.
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The data is refreshed only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            userIndex();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes any pending fetch once the view is torn down, so onNext never writes to unbound
        // views.
        disposables.clear();
    }
}
