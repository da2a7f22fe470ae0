/*
 * Runs the first-launch guide. A pager shows five full-page images, and a row of indicator dots
 * tracks the current page. On the last page a start button pops in. Pressing it records the
 * first-launch flag in shared preferences, opens the login screen and closes the guide. The image
 * list filled in initView sets both the page count and each page's background.
 */
package com.welrolor.winesbook.ui.login;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.JumpUtil;
import com.welrolor.winesbook.util.SharedPreferenceUtil;

import java.util.ArrayList;

/**
 * 引导页
 */

public class BootPageActivity extends BaseActivity {


    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.item_list)
    LinearLayout itemList;
    @BindView(R.id.btnV)
    Button btnV;

    /**
     * Drawable ids, one per page, in display order.
     */
    ArrayList<Integer> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_boot_page;
    }

    @Override
    protected void initView() {
        screenManager.setStatusBar2(activity);
        //加载数据
        list.add(R.mipmap.aicon_94);
        list.add(R.mipmap.aicon_95);
        list.add(R.mipmap.aicon_96);
        list.add(R.mipmap.aicon_97);
        list.add(R.mipmap.aicon_98);
        // Pages are built on demand from list, and each page's view also serves as its own key
        // object.
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // This check works because instantiateItem returns the inflated view itself as the
                // key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page is inflated without a parent, and container.addView attaches it.
                View view = View.inflate(getApplicationContext(), R.layout.item_boot, null);
                ImageView iv = view.findViewById(R.id.iv);
                iv.setBackgroundResource(list.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Detaches each page the pager drops, so removed pages do not pile up in the
                // container.
                container.removeView((View) object);
            }
        });

        //监听滑动哪一页，就把哪个指示点弄亮即可
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The loop assumes one dot child per page. The dot at the selected index gets
                // circular2 and the others get circular1.
                for (int i = 0; i < itemList.getChildCount(); i++) {
                    if (position == i) {
                        itemList.getChildAt(i).setBackgroundResource(R.drawable.circular2);


                    } else {
                        itemList.getChildAt(i).setBackgroundResource(R.drawable.circular1);
                    }
                }
                // Only the last page, index 4 of five, shows the start button.
                if (position==list.size()-1){
                    // The button scales from 0 to full size over 700 ms. The overshoot
                    // interpolator briefly goes past 1.0 before settling.
                    AnimatorSet animatorSetsuofang = new AnimatorSet();
                    ObjectAnimator scaleX = ObjectAnimator
                            .ofFloat(btnV, "scaleX", 0,  1.0f);
                    ObjectAnimator scaleY = ObjectAnimator
                            .ofFloat(btnV, "scaleY", 0, 1.0f);
                    animatorSetsuofang.setDuration(700);
                    animatorSetsuofang.setInterpolator(new OvershootInterpolator());
                    animatorSetsuofang.play(scaleX).with(scaleY);
                    animatorSetsuofang.start();
                    btnV.setVisibility(View.VISIBLE);
                }else{
                    // Leaving the last page hides the button again, so it reappears with the
                    // animation on each return.
                    btnV.setVisibility(View.GONE);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }


    @OnClick(R.id.btnV)
    public void onViewClicked() {
        // Storing this flag marks the guide as seen.
        SharedPreferenceUtil.put(this,ConstantUtil.First,"first");
        JumpUtil.overlay(this, LoginActivity.class);
        finish();

    }
}
