/*
 * Shows seven history lists as fragment tabs in a ViewPager under a SlidingTabLayout, and the back
 * button closes the screen. initView builds the titles and the fragments in step, so titles index
 * i labels fragmentList index i. It then hands the fragments to DetailsPageFragmentAdapter.
 */
package com.welrolor.winesbook.ui.my;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.DetailsPageFragmentAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.ui.my.fragment.BrandFragment;
import com.welrolor.winesbook.ui.my.fragment.DecorumInDrinkingFragment;
import com.welrolor.winesbook.ui.my.fragment.ExpertWineTastingFragment;
import com.welrolor.winesbook.ui.my.fragment.OtherFragment;
import com.welrolor.winesbook.ui.my.fragment.WineEnterprisesFragment;
import com.welrolor.winesbook.ui.my.fragment.WineListFragment;
import com.welrolor.winesbook.ui.my.fragment.WinemakerFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    DetailsPageFragmentAdapter detailsPageFragmentAdapter;
    private List<String> titles = new ArrayList<>();
    /**
     * Pages in tab order. This list must keep the same length and order as titles, or the tabs get
     * the wrong labels.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
        titles.add(getResources().getString(R.string.h1));
        fragmentList.add(BrandFragment.getInstance());
        titles.add(getResources().getString(R.string.h2));
        fragmentList.add(DecorumInDrinkingFragment.getInstance());
        titles.add(getResources().getString(R.string.h3));
        fragmentList.add(WineEnterprisesFragment.getInstance());
        titles.add(getResources().getString(R.string.h4));
        fragmentList.add(WineListFragment.getInstance());
        titles.add(getResources().getString(R.string.h5));
        fragmentList.add(ExpertWineTastingFragment.getInstance());
        titles.add(getResources().getString(R.string.h6));
        fragmentList.add(WinemakerFragment.getInstance());
        titles.add(getResources().getString(R.string.h7));
        fragmentList.add(OtherFragment.getInstance());

        detailsPageFragmentAdapter = new DetailsPageFragmentAdapter(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(detailsPageFragmentAdapter);
        // With seven pages, no page is more than six away from the current one. A limit of 7
        // therefore creates all seven pages and keeps them, so their state survives tab switches.
        vp.setOffscreenPageLimit(7);
        // Runs after the pager's adapter is set; it gets one title per fragment.
        tabLayout
                .setViewPager(vp, titles.toArray(new String[titles.size()]));

    }


    /**
     * Empty: this activity only hosts the pages and loads nothing itself.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }


    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }
}
