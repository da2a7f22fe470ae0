/*
 * Binds a mobile number for a user who came in through a third-party login. An 11-character phone
 * and a 6-character code produce a token that logs the user in. Tapping the time view asks
 * getCodeS for a code and starts a 60-second countdown run by the handler. The countdown also
 * blocks new requests until it resets. One TextWatcher on both fields sets the OK button's state
 * and label. The type and openid from the launching intent go unchanged to bind_mobileS.
 */
package com.welrolor.winesbook.ui.login;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseResp;
import com.welrolor.winesbook.data.GetCodeBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.MainActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.JumpUtil;
import com.welrolor.winesbook.util.SharedPreferenceUtil;
import com.welrolor.winesbook.util.toast.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingMobileNumberActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.btn_ok)
    Button btnOk;
    String type, openid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_s_m_n;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
    }

    @Override
    protected void initData() {
        // Expects the starting intent to carry a bundle with both strings; they are read once here
        // and kept for the OK tap.
        type = getIntent().getExtras().getString("type");
        openid = getIntent().getExtras().getString("openid");
    }

    /**
     * Seconds left in the code countdown; 60 means idle, and a time tap sends a request only while
     * it equals 60.
     */
    int number = 60;
    /**
     * Each message 1 lowers number by one and schedules the next a second later. Example: the
     * first message turns 60 into 59 and shows "59s", and the sixtieth shows "0s". The next finds
     * 0, restores the label and resets to 60, so a new request can go out about 60 seconds after
     * the tap.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (number > 0) {
                number--;
                time.setText(number + "s");
                handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                time.setText(getResources().getString(R.string.an10));
                number = 60;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending countdown message so the handler stops rescheduling itself and stops
        // updating views once the activity is gone.
        handler.removeMessages(1);
    }

    /**
     * Both fields get an instance, and every edit to either one re-checks both lengths, so the
     * button reflects the pair.
     */
    public class TextChanged implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only lengths are checked, not digits: an 11-character phone with a 6-character code
            // selects the button and swaps its label, and any other pair reverts it.
            if (phone.getText().length() == 11 &&
                    code.getText().length() == 6
            ) {
                btnOk.setSelected(true);
                btnOk.setText(getResources().getString(R.string.an13));
            } else {
                btnOk.setSelected(false);
                btnOk.setText(getResources().getString(R.string.an12));
            }
        }
    }

    @Override
    protected void setEvent() {
        phone.addTextChangedListener(new TextChanged());
        code.addTextChangedListener(new TextChanged());
    }

    @OnClick({R.id.btn_back, R.id.time, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Back opens MainActivity first and then finishes, rather than only closing this
                // screen.
                JumpUtil.overlay(activity,MainActivity.class);
                finish();
                break;
            case R.id.time:
                if (phone.getText().length() == 11 && number == 60) {
                    ApiStore.createApi(ApiService.class)
                            .getCodeS(phone.getText().toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            // A failed request is dropped, as its answer is.
                            .onErrorResumeNext(Observable.<GetCodeBean>empty())
                            .subscribe();
                    // The countdown starts right after subscribing, without waiting for the reply.
                    handler.sendEmptyMessage(1);
                }
                break;
            case R.id.btn_ok:
                // Repeats the watcher's check because setSelected does not disable clicks; failing
                // it shows the l3 string instead.
                if (phone.getText().length() == 11 && code.getText().length() == 6) {
                    ApiStore.createApi(ApiService.class)
                            .bind_mobileS("android", phone.getText().toString(),
                                    code.getText().toString(), type, openid
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<BaseResp<Object>>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {

                                }

                                @Override
                                public void onNext(@NonNull BaseResp<Object> objectBaseResp) {
                                    // The server message is shown for every reply, whether it
                                    // succeeds or not.
                                    ToastUtil.show(activity, objectBaseResp.getMessage());
                                    if (objectBaseResp.getCode() == 20000) {
                                        try {
                                            // The data payload is turned into a string and parsed
                                            // as JSON to read its token. A parse failure is only
                                            // printed and leaves the user on this screen.
                                            String token = new JSONObject(objectBaseResp.getData().toString())
                                                    .getString("token");
                                            SharedPreferenceUtil.put(activity, "TOKEN", token);
                                            // The token is also kept in ConstantUtil.TOKEN, which
                                            // BindOnAccountActivity sends with its API calls.
                                            ConstantUtil.TOKEN = token;
                                            JumpUtil.overlay(activity, MainActivity.class);
                                            finish();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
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
                } else {
                    ToastUtil.show(activity, getResources().getString(R.string.l3));
                }
                break;
        }
    }
}
