/*
 * Shows a screen with a list and a bottom input bar that rises above the soft keyboard. initView
 * sets the status bar and reads the navigation bar height once. The layout listener registered in
 * setEvent subtracts that height from the keyboard gap it measures on each layout pass. It then
 * passes the gap to liftInputBar, which pins the input row to the bottom with the gap as its
 * margin.
 */
package com.welrolor.winesbook.ui.find;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.util.NavigationBar;

import java.util.ArrayList;

public class SampleWineDetailsActivity extends BaseActivity {


    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_data)
    EditText tvData;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.it_layout)
    RelativeLayout itLayout;
    ArrayList<String> list = new ArrayList<>();
    int navigationBarHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sample_wine_details;
    }

    @Override
    protected void initView() {
        screenManager.setStatusBar2(this); //设置状态栏
        navigationBarHeight = NavigationBar.getNavigationBarHeight(getApplicationContext());
        rv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

        //监听键盘高度，调整底部输入栏位置
        tvData.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after each layout pass of the view tree, so the bar follows the keyboard as
                // it opens and closes.
                Rect r = new Rect();
                //获取当前界面可视部分
                SampleWineDetailsActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = SampleWineDetailsActivity.this.getWindow().getDecorView().getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - r.bottom - navigationBarHeight;
                // Example: with a root height of 1920 and a navigation bar of 120, no keyboard
                // leaves r.bottom at 1800 and gives 0; a keyboard that cuts the visible frame off
                // at 1000 gives 800.
                liftInputBar(heightDifference);
            }
        });
    }

    //将输入栏放在底部，并上移给定的高度
    public void liftInputBar(int heightDifference) {
        // Fresh params replace itLayout's old ones on each call, so any margins or rules from the
        // layout file are dropped. Only the full width, the wrapped height, the bottom alignment
        // and this margin remain.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.bottomMargin = heightDifference;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        itLayout.setLayoutParams(layoutParams);
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }
}
