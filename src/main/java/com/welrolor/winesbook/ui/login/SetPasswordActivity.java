/*
 * Sets a password for the account in ConstantUtil.TOKEN. The confirm button sends the field's
 * text, untrimmed, with "android" to set_password on the io scheduler and handles the reply on the
 * main thread. The server message is always shown; on code 20000 the screen returns result code 1
 * and closes.
 */
package com.welrolor.winesbook.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.SetPasswordBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.toast.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SetPasswordActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.tv_set_password)
    EditText tvSetPassword;
    @BindView(R.id.btn_v_g)
    ImageView btnVG;
    @BindView(R.id.btn_phone_ok)
    Button btnPhoneOk;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }


    @OnClick({R.id.btn_back, R.id.btn_phone_ok})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_phone_ok:
                // No length or emptiness check is applied here; the text goes to the server as
                // typed.
                ApiStore
                        .createApi(ApiService.class)
                        .set_password(ConstantUtil.TOKEN,"android",tvSetPassword.getText().toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<SetPasswordBean>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull SetPasswordBean setPasswordBean) {
                                ToastUtil.show(SetPasswordActivity.this,setPasswordBean.getMsg());
                                if (setPasswordBean.getCode()==20000){
                                    // Result code 1 goes to whichever activity started this screen
                                    // for a result; with any other code the screen stays open so
                                    // the user can retry.
                                    setResult(1);
                                    finish();
                                }

                            }

                            @Override
                            public void onError(@NonNull Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });//确定

                break;

        }
    }
}
