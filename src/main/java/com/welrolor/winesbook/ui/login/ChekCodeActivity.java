/*
 * Verifies a phone number with an SMS code. It shows the number passed in the intent's "number"
 * extra, starts a 60-second resend countdown at once, and submits the code to bind_mobile as soon
 * as six characters are entered. On success the token is saved to ConstantUtil.TOKEN and to shared
 * preferences. The screen then either opens password setup or finishes with result 2. Going back
 * finishes with result 3. The countdown and the resend control share state through the time
 * label's text: a resend is allowed only while that label shows the an10 string.
 */
package com.welrolor.winesbook.ui.login;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BindMobileBean;
import com.welrolor.winesbook.data.GetCodeBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.my.AgreementActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.JumpUtil;
import com.welrolor.winesbook.util.SharedPreferenceUtil;
import com.welrolor.winesbook.util.toast.ToastUtil;
import com.welrolor.winesbook.view.PasswordEditTextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 验证码界面
 */

public class ChekCodeActivity extends BaseActivity {
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.get_code)
    PasswordEditTextView getCode;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.xieyi)
    TextView xieyi;
    /**
     * Seconds left in the countdown; reset to 60 when the count ends.
     */
    int numbers=60;
    String phoneNumber;
    /**
     * Each message with what = 1 ticks the countdown once and schedules the next tick a second
     * later.
     */
    Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Tracing from 60: the first tick shows 59, and the tick that sees 1 shows 0. The next
            // tick, about 60 s after the first, resets the count to 60 and shows the an10 text
            // that unlocks resend.
            if (numbers>0){
                numbers--;
                time.setText(numbers+getResources().getString(R.string.dp23));
                handler.sendEmptyMessageDelayed(1, 1000);
            }else{
                numbers=60;
                time.setText(getResources().getString(R.string.an10));
            }
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_chek_code;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
        setXieYiClick();
    }

    @Override
    protected void initData() {
        // The number from the previous screen, reused for both bind_mobile and resends.
        phoneNumber=getIntent().getStringExtra("number");
        getCode.setFocusable(true);
        number.setText(getResources().getString(R.string.tt4)+phoneNumber);
        // The countdown starts immediately, since the screen expects a code to have just been
        // requested.
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void setEvent() {
        getCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submits only at exactly six characters. Any later edit that still leaves six
                // characters sends another request.
                if (!TextUtils.isEmpty(getCode.getText().toString())){
                    if (getCode.getText().toString().length()==6){
                        //与服务器做交互验证
                        ApiStore.createApi(ApiService.class).bind_mobile("android",phoneNumber,getCode.getText().toString())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<BindMobileBean>() {
                                    @Override
                                    public void onSubscribe(@NonNull Disposable d) {

                                    }

                                    @Override
                                    public void onNext(@NonNull BindMobileBean bindMobileBean) {
                                        // The server message is shown for every response,
                                        // successful or not.
                                        ToastUtil.show(activity,bindMobileBean.getMsg());
                                        if (bindMobileBean.getCode()==20000){
                                            // The token is kept in memory and also persisted under
                                            // the key "TOKEN".
                                            ConstantUtil.TOKEN=bindMobileBean.getData().getToken();
                                            SharedPreferenceUtil.put(ChekCodeActivity.this,"TOKEN",ConstantUtil.TOKEN);
                                            // "0" means no login password exists yet, so the user
                                            // is sent to set one instead of the screen returning a
                                            // result.
                                            if (bindMobileBean.getData().getIs_password().equals("0")){
                                                ToastUtil.show(ChekCodeActivity.this,"您还未设置登录密码");
                                                JumpUtil.overlay(ChekCodeActivity.this,SetPasswordActivity.class);
                                                finish();
                                            }else{
                                                // Result 2 tells the caller that login finished. The
                                                // back button and system back both give 3 instead.
                                                setResult(2);
                                                finish();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {
                                        // Any request failure is reported as a wrong code.
                                        ToastUtil.show(activity,"验证码不正确");
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }
            }
        });

    }

    /**
     * 设置协议文字颜色
     */
    private void setXieYiClick() {
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(getResources().getString(R.string.partly_colored_text));
        //设置文字的单击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                JumpUtil.overlay(activity,AgreementActivity.class);
            }
        };
        // The clickable range is the last six characters of the view's text, and tapping it opens
        // the agreement screen.
        style.setSpan(clickableSpan, xieyi.getText().length() - 6, xieyi.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        xieyi.setText(style);

        //设置部分文字的前景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFE81825"));
        // The same last six characters are colored red.
        style.setSpan(foregroundColorSpan, xieyi.getText().length() - 6, xieyi.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for taps on a ClickableSpan to reach its onClick.
        xieyi.setMovementMethod(LinkMovementMethod.getInstance());
        xieyi.setText(style);
    }


    @OnClick({R.id.btn_back,  R.id.time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                setResult(3);
                finish();
                break;
            case R.id.time:
                //获取验证码
                if (time.getText().toString().equals(getResources().getString(R.string.an10))){
                    // The label equals an10 only when no countdown is running, which is what
                    // limits resends.
                    ApiStore.createApi(ApiService.class).getCode(phoneNumber)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<GetCodeBean>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {

                                }

                                @Override
                                public void onNext(@NonNull GetCodeBean getCodeBean) {
                                    if (getCodeBean.getCode()==20000){
                                        // The countdown restarts only after the server accepts the
                                        // resend. Otherwise the label stays at an10, so the user
                                        // can try again.
                                        handler.sendEmptyMessage(1);

                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }else{
                    // This warning is shown while the countdown is still running.
                    ToastUtil.show(activity,"请不要频繁获取验证码");

                }
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler!=null){
            // Removes the pending tick so the handler stops updating views after the activity is
            // gone.
            handler.removeMessages(1);
        }
    }

    @Override
    public void onBackPressed() {
        // Gives the same result as the back button, so the caller sees a single cancel code.
        setResult(3);
        finish();
    }
}
