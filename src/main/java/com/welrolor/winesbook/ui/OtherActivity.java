/*
 * Shows images full screen after one of the static show methods stores the URLs, the start
 * position and the on-screen bounds of each image in static fields and starts the activity without
 * a transition. On the first draw, the single PhotoView is placed over the bounds of the first
 * entry in optionEntities and animated to its own laid-out place and size. Then a horizontal
 * paging RecyclerView is filled with every URL, scrolled to the start position, and the PhotoView
 * is hidden. exitAnimation runs the reverse for the first visible page while the black background
 * fades toward alpha 220.
 */
package com.welrolor.winesbook.ui;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.OtherAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.ui.detail.DetailsScoreActivity;
import com.welrolor.winesbook.ui.detail.OfficialMapActivity;
import com.welrolor.winesbook.ui.detail.RealShootingActivity;
import com.welrolor.winesbook.view.ImgOptionEntity;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class OtherActivity extends BaseActivity {
    @BindView(R.id.layout)
    RelativeLayout layout;
    @BindView(R.id.iv)
    PhotoView iv;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Its alpha is animated by both animations, so it has to be set up in initData before either
     * one runs.
     */
    ColorDrawable colorDrawable;
    LinearLayoutManager linearLayoutManager;
    OtherAdapter otherAdapter;
    ArrayList<String> list = new ArrayList<>();
    /**
     * These three static fields are shared by every instance and are read in initData, so show
     * must set them before the activity starts.
     */
    private static ArrayList<String> imgDatas;
    private static ArrayList<ImgOptionEntity> optionEntities;
    private static int imgPosition;

    /**
     * The bounds of the source image in screen coordinates, taken from an ImgOptionEntity.
     */
    private int intentLeft;
    private int intentTop;
    private int intentWidth;
    private int intentHeight;
    /**
     * Offsets from the PhotoView's laid-out position to the source bounds, and size ratios between
     * them; a source at left 100 with the view at 0 and a width of 300 against 1080 gives a delta
     * of 100 and a scale of about 0.278.
     */
    private int mLeftDelta;
    private int mTopDelta;
    private float mWidthScale;
    private float mHeightScale;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other;
    }

    @Override
    protected void initView() {
        screenManager.setStatusBar2(this);
        //全屏，隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);
        otherAdapter = new OtherAdapter(R.layout.item_o, list, activity);
        rv.setAdapter(otherAdapter);
        // Makes each swipe settle on exactly one image, like a pager.
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rv);
    }

    @Override
    protected void initData() {
        // The enter animation always starts from entry 0 of optionEntities, whatever imgPosition
        // is.
        intentTop = optionEntities.get(0).getTop();
        intentLeft = optionEntities.get(0).getLeft();
        intentWidth = optionEntities.get(0).getWidth();
        intentHeight = optionEntities.get(0).getHeight();


        Glide.with(activity).load(imgDatas.get(imgPosition)).into(iv);


        colorDrawable = new ColorDrawable(Color.BLACK);
        layout.setBackgroundDrawable(colorDrawable);

        ViewTreeObserver viewTreeObserver = iv.getViewTreeObserver();
        // The view's size and screen position are known only after layout, so the math waits for
        // the first pre-draw; the listener removes itself so it runs once, and returning true lets
        // that frame draw.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                iv.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] location = new int[2];

                iv.getLocationOnScreen(location);
                mLeftDelta = intentLeft - location[0];
                mTopDelta = intentTop - location[1];
                // The float cast keeps the fraction, because plain int division of 300 by 1080
                // would give 0.
                mWidthScale = (float) intentWidth / iv.getWidth();
                mHeightScale = (float) intentHeight / iv.getHeight();
                enterAnimation(new Runnable() {
                    @Override
                    public void run() {
                        // Runs only when the enter animation ends; the pager then takes over and
                        // the animated view is hidden behind it.
                        otherAdapter.setNewData(imgDatas);
                        rv.scrollToPosition(imgPosition);
                        iv.setVisibility(View.GONE);
                    }
                });
                return true;
            }
        });

    }

    @Override
    protected void setEvent() {

    }

    public void enterAnimation(final Runnable endAction) {
        // A top-left pivot makes scale and translation together put the view's top-left corner on
        // the source's corner at the source's size.
        iv.setPivotX(0);
        iv.setPivotY(0);
        iv.setScaleX(mWidthScale);
        iv.setScaleY(mHeightScale);
        iv.setTranslationX(mLeftDelta);
        iv.setTranslationY(mTopDelta);
        // interpolator where the rate of change starts out quickly and
        // and then decelerates.
        TimeInterpolator sDecelerator = new DecelerateInterpolator();

        // Animates back to scale 1 and no offset over 400 ms, slowing down near the end.
        iv.animate().setDuration(400).scaleX(1).scaleY(1).
                translationX(0).translationY(0).setInterpolator(sDecelerator)
                .withEndAction(
                        endAction);

        // The background fades from alpha 220 to fully opaque over 200 ms, half the length of the
        // image animation.
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(colorDrawable, "alpha",
                220, 255);
        bgAnim.setDuration(200);
        bgAnim.start();
    }

    public void exitAnimation(final Runnable endAction) {
        // The first visible page decides which bounds the image shrinks back to and which URL is
        // loaded into the view.
        int pos = linearLayoutManager
                .findFirstVisibleItemPosition();
        intentTop = optionEntities.get(pos).getTop();
        intentLeft = optionEntities.get(pos).getLeft();
        intentWidth = optionEntities.get(pos).getWidth();
        intentHeight = optionEntities.get(pos).getHeight();

        int[] location = new int[2];

        iv.getLocationOnScreen(location);
        mLeftDelta = intentLeft - location[0];
        mTopDelta = intentTop - location[1];
        mWidthScale = (float) intentWidth / iv.getWidth();
        mHeightScale = (float) intentHeight / iv.getHeight();
        Glide.with(activity).load(imgDatas.get(pos)).into(iv);
        // The single view replaces the pager so that only one image animates back.
        iv.setVisibility(View.VISIBLE);
        rv.setVisibility(View.GONE);
        TimeInterpolator sInterpolator = new AccelerateInterpolator();
        iv.animate().setDuration(400).scaleX(mWidthScale)
                .scaleY(mHeightScale).translationX(mLeftDelta)
                .translationY(mTopDelta).setInterpolator(sInterpolator)
                .withEndAction(endAction);

        // With one value, ObjectAnimator animates from the current alpha to 220.
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(colorDrawable, "alpha",
                220);
        bgAnim.setDuration(200);
        bgAnim.start();

    }


    @Override
    public void onBackPressed() {
        finish();
        // Called after finish() so that closing also runs with no window animation.
        overridePendingTransition(0, 0);
        super.onBackPressed();
    }

    /**
     * The three show overloads differ only in the caller's activity type, and each one overwrites
     * the static fields before starting the activity.
     */
    public static void show(RealShootingActivity activity,int position, ArrayList<ImgOptionEntity> optionEntities,ArrayList<String> imgDatas) {
        OtherActivity.imgDatas = imgDatas;
        OtherActivity.imgPosition = position;
        OtherActivity.optionEntities = optionEntities;
        Intent intent = new Intent(activity, OtherActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    public static void show(DetailsScoreActivity activity,int position, ArrayList<ImgOptionEntity> optionEntities,ArrayList<String> imgDatas) {
        OtherActivity.imgDatas = imgDatas;
        OtherActivity.imgPosition = position;
        OtherActivity.optionEntities = optionEntities;
        Intent intent = new Intent(activity, OtherActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    public static void show(OfficialMapActivity activity,int position, ArrayList<ImgOptionEntity> optionEntities,ArrayList<String> imgDatas) {
        OtherActivity.imgDatas = imgDatas;
        OtherActivity.imgPosition = position;
        OtherActivity.optionEntities = optionEntities;
        Intent intent = new Intent(activity, OtherActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
