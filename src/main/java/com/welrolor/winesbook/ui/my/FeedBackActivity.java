/*
 * Sends the text in the content field as feedback, with the token and platform "android". The
 * server's message is shown; when the reply's code is 20000 the screen closes.
 */
package com.welrolor.winesbook.ui.my;

import android.view.View;
import android.widget.EditText;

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
 * Sends the user's feedback text. The server's message is shown; success closes the screen.
 */
public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.et_content)
    EditText etContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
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

    @OnClick({R.id.btn_back, R.id.btn_ok})
    public void onViewClicked(View view) {
        // Back closes the screen at once and sends nothing.
        if (view.getId() == R.id.btn_back) {
            finish();
            return;
        }
        // The text is sent untrimmed and may be empty. Checking what is sent is left to the
        // server.
        ApiStore.createApi(ApiService.class).feedback(ConstantUtil.TOKEN, "android", etContent.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBean -> {
                    ToastUtil.show(activity, baseBean.getMsg());
                    // Any other code keeps the screen and the typed text, so the user can send
                    // again.
                    if (baseBean.getCode() == 20000) {
                        finish();
                    }
                }, e -> {
                });
    }
}
