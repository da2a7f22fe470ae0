/*
 * Shows the app's about text, fetched from the about endpoint and rendered into a single text view
 * with RichText. The back button only finishes the screen.
 */
package com.welrolor.winesbook.ui.my;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.About;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.zzhoujay.richtext.RichText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.data)
    TextView data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views to this activity once the base onCreate has run.
        ButterKnife.bind(this);
    }




    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
        // RichText gets its cache directory here, before initData calls from(), and is switched
        // into debug mode.
        RichText.initCacheDir(this);
        RichText.debugMode = true;
    }

    @Override
    protected void initData() {
        ApiStore.createApi(ApiService.class)
                .about()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<About>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull About about) {
                        // Only a reply with code 20000 fills the text view. Other codes, errors
                        // and completion are ignored, so the view keeps its layout content.
                        if (about.getCode() == 20000) {
                            RichText.from(about.getData().getContent()).singleLoad(true).into(data);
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
