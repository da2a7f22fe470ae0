/*
 * Screen for binding a new mobile number to the account. It shows the number bound now, taken from
 * the intent extra. One click handler serves back, request code and confirm. Both requests send
 * the token and platform "android" with the typed mobile. The server's message is toasted for
 * either request, and only the confirm request can close the screen.
 */
package com.welrolor.winesbook.ui.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.toast.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Changes the bound mobile (Bundle "number", the one bound now): a code is sent to the new mobile
 * and binding it needs that code. The server's message is shown; success closes the screen.
 */
public class ChangeTiesActivity extends BaseActivity {

    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_ties;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
        // The label resource is followed by the "number" extra, which the caller must put into the
        // intent.
        tvNumber.setText(getString(R.string.ct_number) + getIntent().getStringExtra("number"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }

    @OnClick({R.id.btn_back, R.id.btn_code, R.id.btn_ok})
    public void onViewClicked(View view) {
        // Read and trimmed once for the code and confirm cases alike, so surrounding spaces never
        // reach the server.
        String mobile = etMobile.getText().toString().trim();
        // A fresh API proxy is made on every click, even for back, which doesn't use it.
        ApiService api = ApiStore.createApi(ApiService.class);
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_code:
                // Asks for a code for the number typed now. The reply's message is shown whatever
                // its code is.
                api.getNewCode(ConstantUtil.TOKEN, "android", mobile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(baseBean -> ToastUtil.show(activity, baseBean.getMsg()), e -> {
                        });
                break;
            case R.id.btn_ok:
                // Binding sends the typed mobile together with the trimmed code. The user must
                // request a code for that same mobile first.
                api.bind_new_mobile(ConstantUtil.TOKEN, "android", mobile, etCode.getText().toString().trim())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(baseBean -> {
                            ToastUtil.show(activity, baseBean.getMsg());
                            // Any other code leaves the screen open with the message shown, so the
                            // user can correct the entries and try again.
                            if (baseBean.getCode() == 20000) {
                                finish();
                            }
                        }, e -> {
                        });
                break;
        }
    }
}
