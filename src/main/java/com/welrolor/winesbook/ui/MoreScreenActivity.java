/*
 * Gives BaseActivity the activity_more_screen layout; initView only calls setBarBiack(true), and
 * the data and event hooks are empty.
 */
package com.welrolor.winesbook.ui;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;

/**
 * 更多筛选(总)
 */
public class MoreScreenActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_screen;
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
}
