/*
 * Account menu screen. Back finishes it, and two rows open the binding screen and the password
 * screen.
 */
package com.welrolor.winesbook.ui.my;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.ui.login.SetPasswordActivity;
import com.welrolor.winesbook.util.JumpUtil;

public class AccountNumberActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.btn_bd)
    RelativeLayout btnBd;
    @BindView(R.id.btn_set)
    RelativeLayout btnSet;
    @BindView(R.id.btn_problem)
    TextView btnProblem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_a_n;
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

    @OnClick({R.id.btn_back, R.id.btn_bd, R.id.btn_set, R.id.btn_problem})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_bd:
                // Both rows open their screen with JumpUtil.overlay and leave this one on the
                // stack, while back finishes it.
                JumpUtil.overlay(activity,BindOnAccountActivity.class);
                break;
            case R.id.btn_set:
                JumpUtil.overlay(activity,SetPasswordActivity.class);
                break;
        }
    }
}
