/*
 * Lists which phone, WeChat, QQ and Weibo accounts are tied to the logged-in user and lets each be
 * bound or unbound. Every onResume calls user_bind with ConstantUtil.TOKEN, fills the rows and
 * stores the reply in data, and the click handler relies on it. Platforms are numbered 1 WeChat, 2
 * QQ and 3 Sina. Bound ones go to sanfangNo, which revokes UMeng authorization and calls
 * user_unbind. Unbound ones go to sanfang, which fetches the profile and calls user_third_bind. A
 * success from either calls userBind again.
 */
package com.welrolor.winesbook.ui.my;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.UserBindBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.JumpUtil;
import com.welrolor.winesbook.util.toast.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class BindOnAccountActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.btn_phone)
    RelativeLayout btnPhone;
    @BindView(R.id.phone_number)
    TextView phoneNumber;
    @BindView(R.id.btn_weixin)
    RelativeLayout btnWeixin;
    @BindView(R.id.weixin_number)
    TextView weixinNumber;
    @BindView(R.id.btn_qq)
    RelativeLayout btnQq;
    @BindView(R.id.qq_number)
    TextView qqNumber;
    @BindView(R.id.btn_xl)
    RelativeLayout btnXl;
    @BindView(R.id.xl_number)
    TextView xlNumber;
    /**
     * Latest successful user_bind payload; it stays null until the first reply with code 20000
     * arrives.
     */
    UserBindBean.Data data;
    /**
     * Holds the platform number that is waiting for the storage permission. Request code 123 later
     * retries the tap on that platform.
     */
    int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_b_o_a;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
    }

    @Override
    protected void initData() {

    }

    /**
     * Fetches the binding state and refreshes the four rows. Selected marks a bound row, and
     * unbound social rows show the an16 string. Non-20000 replies and errors change nothing, so
     * data keeps its previous value.
     */
    private void userBind() {
        ApiStore.createApi(ApiService.class)
                .user_bind(ConstantUtil.TOKEN, "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserBindBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull UserBindBean userBindBean) {
                        if (userBindBean.getCode() == 20000) {
                            data = userBindBean.getData();
                            // With no mobile the phone row is left untouched, so it keeps its
                            // layout text or an earlier value.
                            if (!TextUtils.isEmpty(data.getMobile())) {
                                phoneNumber.setText(data.getMobile());
                                phoneNumber.setSelected(true);
                            }
                            if (!TextUtils.isEmpty(data.getWechat())) {
                                weixinNumber.setText(data.getWechat());
                                weixinNumber.setSelected(true);
                            } else {
                                weixinNumber.setText(getString(R.string.an16));
                            }
                            if (!TextUtils.isEmpty(data.getQq())) {
                                qqNumber.setText(data.getQq());
                                qqNumber.setSelected(true);
                            } else {
                                qqNumber.setText(getString(R.string.an16));

                            }
                            if (!TextUtils.isEmpty(data.getWeibo())) {
                                xlNumber.setText(data.getWeibo());
                                xlNumber.setSelected(true);
                            } else {
                                xlNumber.setText(getString(R.string.an16));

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

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means a change made on ChangeTiesActivity shows up when the
        // user comes back.
        userBind();
    }

    @OnClick({R.id.btn_back, R.id.btn_phone, R.id.btn_weixin, R.id.btn_qq, R.id.btn_xl})
    public void onViewClicked(View view) {
        // Until a user_bind reply has set data, only back does anything.
        if (data == null && view.getId() != R.id.btn_back) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_phone:
                // The current mobile is passed to ChangeTiesActivity under the "number" key.
                Bundle bundle=new Bundle();
                bundle.putString("number",data.getMobile());
                JumpUtil.overlay(activity,ChangeTiesActivity.class,bundle);
                break;
            case R.id.btn_weixin:
                // A filled field means the platform is bound, so the tap unbinds it. An empty one
                // means the tap starts binding. The same rule holds for QQ and Weibo below.
                if (!TextUtils.isEmpty(data.getWechat())) {
                    sanfangNo(1);
                }else {
                    sanfang(1);
                }
                break;
            case R.id.btn_qq:
                if (!TextUtils.isEmpty(data.getQq())) {
                    sanfangNo(2);
                }else {
                    sanfang(2);
                }
                break;
            case R.id.btn_xl:
                if (!TextUtils.isEmpty(data.getWeibo())) {
                    sanfangNo(3);
                }else {
                    sanfang(3);
                }
                break;
        }
    }

    /**
     * Unbinds platform i. UMeng first deletes the local authorization, and its onComplete then
     * calls user_unbind with the platform number as a string. Errors and cancels from UMeng or the
     * server are ignored without feedback.
     */
    private void sanfangNo(final int i) {
        final UMAuthListener authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                ApiStore.createApi(ApiService.class)
                        .user_unbind(ConstantUtil.TOKEN, "android", String.valueOf(i))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseBean>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull BaseBean baseBean) {
                                ToastUtil.show(activity, baseBean.getMsg());
                                // On success the rows are reloaded, so this platform now shows
                                // an16 and taps on it bind again.
                                if (baseBean.getCode() == 20000) {
                                    userBind();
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
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        };
        // From Android M on, storage permission is checked at run time. Without it, nothing is
        // revoked yet: the platform is saved in type and the system dialog is shown. Older
        // versions go straight to deleteOauth.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
                switch (i) {
                    case 1:
                        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, authListener);
                        break;
                    case 2:
                        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.QQ, authListener);
                        break;
                    case 3:
                        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.SINA, authListener);
                        break;
                }
            } else {
                type = i;
                String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, mPermissionList, 123);
            }
        } else {
            switch (i) {
                case 1:
                    UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, authListener);
                    break;
                case 2:
                    UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.QQ, authListener);
                    break;
                case 3:
                    UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.SINA, authListener);
                    break;
            }
        }
    }

    /**
     * Binds platform i. getPlatformInfo runs the platform's authorization and returns profile
     * fields, and those are sent to user_third_bind. It follows the same permission path as
     * sanfangNo, so a missing permission leads to a retried tap.
     */
    private void sanfang(final int i) {
        final UMAuthListener authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Within this listener, data is the profile map parameter, which hides the field
                // of the same name.
                String openid;
                // Sina reports its user id under "uid", while WeChat and QQ use "openid".
                if (i != 3) {
                    openid = data.get("openid");
                } else {
                    openid = data.get("uid");
                }
                String nickname = data.get("name");
                String gender = data.get("gender");
                // Sex starts as "0" and becomes "1" or "2" only when gender exactly equals one of
                // the two strings checked. Null, empty or any other value stays "0".
                String sex = "0";
                if (!TextUtils.isEmpty(gender) && gender.equals("男")) {
                    sex = "1";
                } else if (!TextUtils.isEmpty(gender) && gender.equals("女")) {
                    sex = "2";
                }
                String headimgurl = data.get("iconurl");
                // Sends the token, the "android" client tag, the platform number, the nickname,
                // the avatar URL from "iconurl", the sex code and the openid or uid, in that
                // order.
                ApiStore.createApi(ApiService.class)
                        .user_third_bind(ConstantUtil.TOKEN, "android", String.valueOf(i), nickname, headimgurl, sex, openid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseBean>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull BaseBean baseBean) {
                                ToastUtil.show(activity, baseBean.getMsg());
                                if (baseBean.getCode() == 20000) {
                                    userBind();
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
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        };
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
                switch (i) {
                    case 1:
                        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
                        break;
                    case 2:
                        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
                        break;
                    case 3:
                        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.SINA, authListener);
                        break;
                }
            } else {
                type = i;
                String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, mPermissionList, 123);
            }
        } else {
            switch (i) {
                case 1:
                    UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
                    break;
                case 2:
                    UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
                    break;
                case 3:
                    UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.SINA, authListener);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result of the platform's authorization screen to UMShareAPI, so it can finish
        // and call the listener passed to getPlatformInfo or deleteOauth.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 123 matches the one passed to requestPermissions. Once granted, the tap on
        // the saved platform is run again, so it binds or unbinds as the current state says.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Type is only ever set to 1, 2 or 3, so anything other than 1 or 2 means the Weibo
            // row.
            onViewClicked(type == 1 ? btnWeixin : type == 2 ? btnQq : btnXl);
        }
    }
}
