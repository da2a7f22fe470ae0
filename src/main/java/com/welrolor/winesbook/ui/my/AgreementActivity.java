/*
 * Shows the user agreement. initData fetches it from the protocol endpoint, and RichText renders
 * the content string into the data text view. The back button only finishes the screen.
 */
package com.welrolor.winesbook.ui.my;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.Protocol;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.zzhoujay.richtext.RichText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AgreementActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.data)
    TextView data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_a_a;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
        // The cache directory is set before initData calls RichText.from(); unlike the about
        // screen, loading here passes singleLoad(false).
        RichText.initCacheDir(this);
        RichText.debugMode = true;
    }

    @Override
    protected void initData() {
        ApiStore.createApi(ApiService.class)
                .protocol()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Protocol>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Protocol protocol) {
                        // The content is rendered only for code 20000. Other codes and request
                        // errors leave the view as laid out, with no message to the user.
                        if (protocol.getCode() == 20000) {
                            RichText.from(protocol.getData().getContent()).singleLoad(false).into(data);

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

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }
}
