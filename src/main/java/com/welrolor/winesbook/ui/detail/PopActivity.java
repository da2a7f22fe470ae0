/*
 * Shows up to three web pages for a wine's panorama entries, switched by a segmented tab bar.
 * show() puts the panorama array and tab titles into the intent. initData reads them back, makes
 * one web fragment from each of the first three entries' product URLs and binds the tabs to the
 * pager. Selecting a tab moves the pager, and the same open and close animations are used both
 * when opening and when finishing.
 */
package com.welrolor.winesbook.ui.detail;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.TitleFargmentAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.DetailBean;
import com.welrolor.winesbook.ui.detail.fragment.WebOneFargment;
import com.welrolor.winesbook.ui.detail.fragment.WebThreeFargment;
import com.welrolor.winesbook.ui.detail.fragment.WebTwoFargment;
import com.welrolor.winesbook.view.NoViewPager;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 酒的数据
 */

public class PopActivity extends BaseActivity {


    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.selection_view)
    SegmentTabLayout selectionView;
    @BindView(R.id.title_vp)
    NoViewPager titleVp;
    @BindView(R.id.web_layout)
    RelativeLayout webLayout;

    /**
     * These are read from the intent that show() makes, so an activity the system restores keeps
     * them. Opening this activity any other way leaves both null, and initData then fails.
     */
    private DetailBean.Panorama[] panorama;
    private String[] mTitles;
    /**
     * Fragments are added in tab order, so tab position n shows page n of the pager.
     */
    ArrayList<Fragment> titleFragmentList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.pop_p6;
    }

    @Override
    protected void initView() {

        screenManager.setStatusBar2(activity);
    }

    @Override
    protected void initData() {
        panorama = (DetailBean.Panorama[]) getIntent().getSerializableExtra("panorama");
        mTitles = getIntent().getStringArrayExtra("mTitles");
        // Indexes 0 to 2 are read directly, so the array needs at least three entries.
        titleFragmentList.add(WebOneFargment.getInstance(panorama[0].getProduct_url()));
        titleFragmentList.add(WebTwoFargment.getInstance(panorama[1].getProduct_url()));
        titleFragmentList.add(WebThreeFargment.getInstance(panorama[2].getProduct_url()));

        TitleFargmentAdapter titleFargmentAdapter = new TitleFargmentAdapter(getSupportFragmentManager(), titleFragmentList);
        titleVp.setAdapter(titleFargmentAdapter);
        // The tab count comes from mTitles, while the pager always has three pages. A title array
        // of any other length no longer matches the pages one to one.
        selectionView.setTabData(mTitles);
    }

    @Override
    protected void setEvent() {

        selectionView.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab positions map straight onto pager positions. Reselecting the current tab
                // does nothing.
                titleVp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

    }

    /**
     * Puts the panorama data and tab titles in the intent and opens this activity with a transition.
     *
     * @param activity
     */
    public static void show(BaseActivity activity, DetailBean.Panorama[] panorama, String[] mTitles) {
        Intent intent = new Intent(activity, PopActivity.class);
        intent.putExtra("panorama", panorama);
        intent.putExtra("mTitles", mTitles);
        activity.startActivity(intent);
        // Must run right after startActivity for the custom animation to replace the default one.
        activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that closing uses the same animations as show().
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }
}
