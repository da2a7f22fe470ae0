/*
 * Acts as a launch screen. It restores the saved token into ConstantUtil.TOKEN, then after a
 * two-second delay uses shared preferences to open the guide, login or main screen, and closes
 * itself.
 */
package com.welrolor.winesbook.ui.login;

import android.content.Intent;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.ui.MainActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.SharedPreferenceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        // The stored sign-in goes back into the requests' token when the app starts.
        ConstantUtil.TOKEN = SharedPreferenceUtil.get(this, "TOKEN");
        // The timer runs this task on its own background thread, so navigation and finish are
        // posted to the UI thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        //判断是否第一次运行app
                        if (SharedPreferenceUtil.contains(getApplicationContext(), ConstantUtil.First)) {  //说明不是第一次运行
                            if (SharedPreferenceUtil.contains(getApplicationContext(), "TOKEN")) { //说明已登录   进入到主界面
                                startActivity(new Intent(HomeActivity.this, MainActivity.class));
                            } else { //否则跳转到登入界面
                                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                            }
                        } else {//说明是第一次运行，跳转引导界面
                            startActivity(new Intent(HomeActivity.this, BootPageActivity.class));
                        }
                        finish();   //关闭当前的activity，否则回退的时候会回到当前的activity
                    }
                });
            }
        };
        Timer timer = new Timer();
        // Runs once, 2000 ms after initView; nothing else leaves this screen before then.
        timer.schedule(task, 2000);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }
}
