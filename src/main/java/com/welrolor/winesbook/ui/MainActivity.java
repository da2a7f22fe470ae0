package com.welrolor.winesbook.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindViews;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.ui.fragment.FindFragment;
import com.welrolor.winesbook.ui.fragment.HomeFragment;
import com.welrolor.winesbook.ui.fragment.MyFragment;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

/**
 * The main screen: the home, discover and "me" tabs, switched by showing one and hiding the
 * others. It hands TypeActivity's picks and the located city on to the home tab.
 */
public class MainActivity extends BaseActivity {
    @BindViews({R.id.tab_home, R.id.tab_find, R.id.tab_my})
    List<View> tabs;
    private final Fragment[] fragments = {HomeFragment.getInstance(), FindFragment.getInstance(), MyFragment.getInstance()};
    private AMapLocationClient locationClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        select(0);
    }

    @Override
    protected void initData() {
        locate();
    }

    @Override
    protected void setEvent() {

    }

    @OnClick({R.id.tab_home, R.id.tab_find, R.id.tab_my})
    public void onViewClicked(View view) {
        select(tabs.indexOf(view));
    }

    /** Shows the tab's fragment (adding it the first time) and hides the others. */
    private void select(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            tabs.get(i).setSelected(i == index);
            if (i != index && fragments[i].isAdded()) transaction.hide(fragments[i]);
        }
        if (fragments[index].isAdded()) transaction.show(fragments[index]);
        else transaction.add(R.id.main_content, fragments[index]);
        transaction.commitNow();
    }

    /** Asks AMap once for the city, and hands it to the home tab when a fix comes. */
    private void locate() {
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        option.setHttpTimeOut(20000);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(location -> {
            locationClient.onDestroy();
            if (!TextUtils.isEmpty(location.getCity())) ((HomeFragment) fragments[0]).setLocation(location.getCity());
        });
        locationClient.startLocation();
    }

    /**
     * TypeActivity answers with result code 2 (a country) or 3 (a producing area and region); its
     * Back gives no data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (resultCode == 2) {
            ((HomeFragment) fragments[0]).screenCountry(data.getStringExtra("name"));
        } else if (resultCode == 3) {
            ((HomeFragment) fragments[0]).screenBrandRegion(data.getStringExtra("city"), data.getStringExtra("region"));
        }
    }
}
