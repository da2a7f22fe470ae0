/*
 * Presents the login screen as a two-page pager with tabs: page 0 requests an SMS code for a phone
 * number, page 1 logs in with phone number and password, and three icons start third-party login
 * through UMShareAPI. Password and third-party success save the server token under the "TOKEN"
 * preference and in ConstantUtil.TOKEN, then open MainActivity. A third-party account whose
 * response has bind_mobile other than 1 goes to SettingMobileNumberActivity instead. On API 23 and
 * above, third-party login first needs WRITE_EXTERNAL_STORAGE, and onActivityResult forwards every
 * result to UMShareAPI.
 */
package com.welrolor.winesbook.ui.login;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.GetCodeBean;
import com.welrolor.winesbook.data.LoginPasswordBean;
import com.welrolor.winesbook.data.ThirdUserBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.MainActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.JumpUtil;
import com.welrolor.winesbook.util.SharedPreferenceUtil;
import com.welrolor.winesbook.util.toast.ToastUtil;
import com.welrolor.winesbook.view.NoViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp)
    NoViewPager vp;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    @BindView(R.id.btn_QQ)
    ImageView btnQQ;
    @BindView(R.id.btn_xinlang)
    ImageView btnXinlang;
    /**
     * Tab labels; getCount returns the size of this list, so it also fixes the number of pages,
     * here two.
     */
    ArrayList<String> title = new ArrayList<>();
    /**
     * True while the password on page 1 is masked; the eye button reads it to pick the new state,
     * then flips it.
     */
    boolean isChecked = true;
    /**
     * Root of the password page, set each time page 1 is instantiated; it stays null until then,
     * which onPageSelected checks for.
     */
    RelativeLayout layout;
    /**
     * Remembers the platform code while the storage permission is requested, so the request-123
     * branch in onRequestPermissionsResult can retry it.
     */
    int type;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        screenManager.setStatusBar2(activity);
        setBarBiack(true);
        // The order of these labels must match instantiateItem, where index 0 builds the
        // code-login page and any other index builds the password page.
        title.add("验证码登录");
        title.add("密码登录");
        // Views are not cached: each instantiateItem inflates a fresh page and binds its listeners
        // to that page's own fields, so the handlers always read the EditTexts of the page
        // currently shown.
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return title.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are keyed by their own view, which works because instantiateItem returns
                // the view it adds.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view;
                if (position == 0) {
                    view = View.inflate(getApplicationContext(), R.layout.item_login1, null);
                    EditText phone_number = view.findViewById(R.id.phone_number);
                    ImageView btn_delete = view.findViewById(R.id.btn_delete);
                    view.findViewById(R.id.btn_phone_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Trimming keeps leading or trailing spaces from failing the exact
                            // 11-character check in getCode.
                            getCode(phone_number.getText().toString().trim());
                        }
                    });
                    btn_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            phone_number.setText("");
                        }
                    });
                    phone_number.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The clear icon is visible only while the field holds text, so an
                            // emptied field hides it again.
                            if (TextUtils.isEmpty(phone_number.getText().toString())) {
                                btn_delete.setVisibility(View.GONE);
                            } else {
                                btn_delete.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    view = View.inflate(getApplicationContext(), R.layout.item_login2, null);
                    layout = view.findViewById(R.id.layout2);
                    EditText phone_number = view.findViewById(R.id.phone_number);
                    EditText password = view.findViewById(R.id.password);
                    View btn_delete2 = view.findViewById(R.id.btn_delete2);
                    View btn_delete = view.findViewById(R.id.btn_delete);
                    RelativeLayout vgLayout = view.findViewById(R.id.btn_v_g);
                    view.findViewById(R.id.btn_forget).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            JumpUtil.overlay(LoginActivity.this, ForgetPasswordActivity.class);
                        }
                    });
                    view.findViewById(R.id.btn_v_g).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When masked, switches to the visible-password variation with icon
                            // bicon_13; otherwise restores TYPE_CLASS_TEXT plus the password
                            // variation with icon bicon_14.
                            if (isChecked) {
                                vgLayout.getChildAt(0).setBackgroundResource(R.mipmap.bicon_13);
                                password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//显示明文
                            } else {
                                vgLayout.getChildAt(0).setBackgroundResource(R.mipmap.bicon_14);
                                password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                                        | InputType.TYPE_CLASS_TEXT);//隐藏明文
                            }
                            isChecked = !isChecked;
                            // Places the cursor after the last character after the input type
                            // changes, so further typing appends.
                            password.setSelection(password.length());
                        }
                    });
                    btn_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            phone_number.setText("");
                        }
                    });
                    btn_delete2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            password.setText("");
                        }
                    });
                    phone_number.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (TextUtils.isEmpty(phone_number.getText().toString())) {
                                btn_delete.setVisibility(View.GONE);
                            } else {
                                btn_delete.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    password.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (TextUtils.isEmpty(password.getText().toString())) {
                                btn_delete2.setVisibility(View.GONE);
                            } else {
                                btn_delete2.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    view.findViewById(R.id.btn_phone_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both values are trimmed here; the length rules are applied in
                            // loginPassword.
                            loginPassword(phone_number.getText().toString().trim(),password.getText().toString().trim());
                        }
                    });


                }
                // The pager only shows a page once it is in the container, and isViewFromObject
                // relies on this same view being returned.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // The removed page is rebuilt by instantiateItem when the user returns to it.
                container.removeView((View) object);
            }
        });
        // Binds the tabs to the pager, taking their labels from title in order.
        tabLayout.setViewPager(vp, title.toArray(new String[title.size()]));

    }

    @Override
    protected void initData() {
        // If a token was saved by an earlier login, opens MainActivity straight away.
        if (SharedPreferenceUtil.contains(this, "TOKEN")){
            JumpUtil.overlay(this,MainActivity.class);
        }
    }

    @Override
    protected void setEvent() {
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page 1 is animated, and only after its view exists. The view scales from 0
                // to full size on both axes together over 500 ms, and the overshoot interpolator
                // makes it pass full size briefly before settling.
                if (position == 1) if (layout != null) {
                    layout.setVisibility(View.GONE);
                    AnimatorSet animatorSetsuofang = new AnimatorSet();
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(layout, "scaleX", new float[]{0, 1.0f});
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(layout, "scaleY", new float[]{0, 1.0f});
                    animatorSetsuofang.setDuration(500);
                    animatorSetsuofang.setInterpolator(new OvershootInterpolator());
                    animatorSetsuofang.play(scaleX).with(scaleY);//两个动画同时开始
                    animatorSetsuofang.start();


                    layout.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Maps the three icons to platform codes 1, 2 and 3 for sanfang; the back button closes the
     * screen.
     */
    @OnClick({R.id.btn_weixin, R.id.btn_QQ, R.id.btn_xinlang, R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_weixin:
                sanfang(1);
                break;
            case R.id.btn_QQ:
                sanfang(2);
                break;
            case R.id.btn_xinlang:
                sanfang(3);
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Builds the auth listener, then either starts getPlatformInfo for the platform code or asks
     * for the storage permission first. Codes 1, 2 and 3 map to SHARE_MEDIA.WEIXIN, QQ and SINA;
     * any other code starts nothing.
     */
    private void sanfang(final int platformType) {
        UMAuthListener authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // With no profile map the user sees the a1 string and no server call is made.
                if (map == null) {
                    ToastUtil.show(activity, getString(R.string.a1));
                } else {
                    String uid;
                    // Codes 1 and 2 read the account id from "openid", code 3 from "uid". This id
                    // is sent to the server and later passed on as the "openid" extra.
                    if (platformType!=3) {
                        uid = map.get("openid");
                    }else {
                        uid = map.get("uid");
                    }
                    String name = map.get("name");
                    String gender = map.get("gender");
                    // Sex defaults to "0". A gender of "男" gives "1" and "女" gives "2", while
                    // empty or other values keep "0".
                    String sex ="0";

                    if (!TextUtils.isEmpty(gender)&&gender.equals("男")){
                        sex = "1";
                    }else if (!TextUtils.isEmpty(gender)&&gender.equals("女")){
                        sex = "2";
                    }

                    String iconurl = map.get("iconurl");
                    final String openId=uid;
                    ApiStore
                            .createApi(ApiService.class)
                            .third_user(ConstantUtil.TOKEN,"android",String.valueOf(platformType),name,iconurl,sex,uid)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<ThirdUserBean>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {

                                }

                                @Override
                                public void onNext(@NonNull ThirdUserBean thirdUserBean) {
                                    // 20000 is the success code across these calls; with any other
                                    // code the response is ignored here.
                                    if (thirdUserBean.getCode() == 20000) {
                                        ToastUtil.show(activity, "登陆成功");
                                        int bind_mobile = thirdUserBean.getData().getBind_mobile();
                                        String token = thirdUserBean.getData().getToken();
                                        // The preference is written only for a non-empty token,
                                        // but ConstantUtil.TOKEN takes the value either way.
                                        if (!TextUtils.isEmpty(token)){
                                            SharedPreferenceUtil.put(LoginActivity.this,"TOKEN",token);

                                        }
                                        ConstantUtil.TOKEN =token;
                                        // A bind_mobile of 1 opens MainActivity and closes this
                                        // screen. Any other value opens
                                        // SettingMobileNumberActivity with the platform code and
                                        // account id, and this screen stays open.
                                        if (bind_mobile==1){
                                            JumpUtil.overlay(LoginActivity.this,MainActivity.class);
                                            finish();
                                        }else {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("type",String.valueOf(platformType));
                                            bundle.putString("openid",openId);
                                            JumpUtil.overlay(LoginActivity.this,SettingMobileNumberActivity.class,bundle);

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

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        };

        // Runtime permission checks exist only from API 23; below that the platform is called
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                switch (platformType) {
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
                // Saves the code before the request because the permission result arrives in a
                // separate callback.
                type=platformType;
                String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

                // Request code 123 must match the check in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, mPermissionList, 123);
            }
        } else {
            switch (platformType) {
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
        // Request code 1 comes from getCode's start of ChekCodeActivity. If a token has been
        // stored by the time a result for code 1 or 2 returns, this screen moves to MainActivity
        // and closes, whatever the result code.
        if ((requestCode==1||requestCode==2)&&SharedPreferenceUtil.contains(activity,"TOKEN")){
            JumpUtil.overlay(this,MainActivity.class);
            finish();
        }
        // UMShareAPI receives every result, including codes 1 and 2, so its auth flows can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the storage permission is granted, retries third-party login for the platform
        // saved in type.
        if (requestCode==123&&grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
            sanfang(type);
        }
    }

    /**
     * Accepts only a non-empty number of exactly 11 characters; a 10-character entry just shows
     * the error toast. On code 20000 it opens ChekCodeActivity for result with request code 1 and
     * the number as the "number" extra; otherwise it shows the server's message.
     */
    public void getCode(final String number) {
        if (!TextUtils.isEmpty(number)&&number.length()==11){
            ApiStore
                    .createApi(ApiService.class)
                    .getCode(number)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GetCodeBean>(){
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull GetCodeBean getCodeBean) {
                            if (getCodeBean.getCode()==20000){
                                Intent intent=new Intent(LoginActivity.this,ChekCodeActivity.class);
                                intent.putExtra("number",number);
                                startActivityForResult(intent,1);
                            }else {
                                ToastUtil.show(LoginActivity.this,getCodeBean.getMsg());
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }else {
            ToastUtil.show(this,"请输入正确手机号");
        }

    }

    private void loginPassword(final String phoneNumber , final String password){
        // The phone number must be exactly 11 characters and the password at least 6, so "12345"
        // is rejected with the toast3 string before any request is made.
        if (!TextUtils.isEmpty(phoneNumber)&&phoneNumber.length()==11&&!TextUtils.isEmpty(password)&&password.length()>=6){

            ApiStore
                    .createApi(ApiService.class)
                    .login_password("android",phoneNumber,password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LoginPasswordBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull LoginPasswordBean loginPasswordBean) {
                            // The server message is shown for every response, whether it succeeds
                            // or not.
                            ToastUtil.show(LoginActivity.this,loginPasswordBean.getMsg());
                            if (loginPasswordBean.getCode()==20000){
                           // The token is saved to both the preference and ConstantUtil.TOKEN
                           // before MainActivity opens.
                           SharedPreferenceUtil.put(LoginActivity.this,"TOKEN",loginPasswordBean.getData().getToken());
                                ConstantUtil.TOKEN=loginPasswordBean.getData().getToken();
                                JumpUtil.overlay(LoginActivity.this,MainActivity.class);
                                finish();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Any request or parsing failure shows the same wrong phone number or
                            // password message.
                            ToastUtil.show(LoginActivity.this,"手机号码或密码错误");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }else {
            ToastUtil.show(activity,getString(R.string.toast3));
        }
    }
}
