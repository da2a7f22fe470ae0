/*
 * Gives BaseActivity the activity_location layout and leaves the view, data and event hooks empty,
 * so it adds no behaviour beyond that layout.
 */
package com.welrolor.winesbook.ui;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;

/**
 * 地址选择
 */
public class LocationActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void initView() {
        
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }
}
