/*
 * Plays a video full-screen after zooming its cover image from a rectangle given by the caller to
 * its own place. show() stores the URL, cover, rectangle and report data in static fields and
 * starts the screen, and initData reads them back. Once the enter animation ends, play() prepares
 * the MediaPlayer and the handler polls each second until playback runs, then hides the cover.
 * Surface callbacks attach the display and pause and resume playback across surface loss. Back
 * runs the reverse zoom and then finishes, and onDestroy releases the player.
 */
package com.welrolor.winesbook.ui;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.toast.ToastUtil;
import com.welrolor.winesbook.view.ImgOptionEntity;
import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

public class VideoActivity extends BaseActivity {

    @BindView(R.id.sv)
    SurfaceView sv;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.layout)
    RelativeLayout layout;
    @BindView(R.id.layout_sv)
    RelativeLayout layoutSv;

    private MediaPlayer mediaPlayer;
    /**
     * Computed once in onPreDraw and used by both animations. The deltas are the source
     * rectangle's position minus the cover's screen position, and the scales are the source size
     * divided by the cover size.
     */
    private int mLeftDelta;
    private int mTopDelta;
    private float mWidthScale;
    private float mHeightScale;

    private SurfaceHolder holder;
    private int intentWidth;
    private int intentHeight;
    private int intentLeft;
    private int intentTop;
    /**
     * Shared between show() and the screen it starts. They last as long as the process does and
     * are overwritten by each show() call.
     */
    private static ImgOptionEntity entity;
    private static String url;
    private static String video_image;
    /**
     * 1 reports a wine video view with wine_id, 2 reports a comment video view with wine_id and
     * id, and any other value reports nothing.
     */
    private static int number;
    private static String wine_id;
    private static String id;
    /**
     * Captured in surfaceCreated and read by the video-size listener to fit the video into the
     * surface.
     */
    float surfaceWidth, surfaceHeight;
    boolean paused;//离开页面时暂停了播放
    ColorDrawable colorDrawable;//背景颜色

    // 视频开始播放后隐藏封面图，否则每秒再检查一次
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 1 is first sent when the enter animation ends. onDestroy removes pending
            // ones before the player is released and nulled.
            if (mediaPlayer.isPlaying())
                iv.setVisibility(View.GONE);
            else {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vidao;
    }

    @Override
    protected void initView() {
        screenManager.setStatusBar2(this);
        //隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initData() {
        // show() sets the statics. A screen restored after its process was killed has none, so it
        // closes instead.
        if (entity == null) {
            finish();
            return;
        }
        // Creates the player and registers the surface callback before the pre-draw listener can
        // call play().
        initVideo();
        intentTop = entity.getTop();
        intentLeft = entity.getLeft();
        intentWidth = entity.getWidth();
        intentHeight = entity.getHeight();
        Glide.with(activity).load(video_image).into(iv);
        colorDrawable = new ColorDrawable(Color.BLACK);
        layout.setBackgroundDrawable(colorDrawable);
        final ViewTreeObserver observer = iv.getViewTreeObserver();
        // Waits for the first layout so the cover has its real size and screen position. The
        // listener removes itself, so this runs once. For example, a 300x200 source at (40, 600)
        // and a 1080x720 cover at (0, 400) give deltas 40 and 200 and both scales 0.2778.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                iv.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] screenLocation = new int[2];
                iv.getLocationOnScreen(screenLocation);
                mLeftDelta = intentLeft - screenLocation[0];
                mTopDelta = intentTop - screenLocation[1];
                mWidthScale = (float) intentWidth / iv.getWidth();
                mHeightScale = (float) intentHeight / iv.getHeight();
                enterAnimation(new Runnable() {
                    @Override
                    public void run() {
                        play();
                        handler.sendEmptyMessage(1);
                    }
                });
                // Returning true lets this frame draw, with the cover already placed over the
                // source rectangle by enterAnimation.
                return true;
            }
        });
        if (number == 1) {
            wineVideoView();
        } else if (number == 2) {
            commentVideoView();
        }

    }

    private void commentVideoView() {
        ApiStore.createApi(ApiService.class)
                .comment_video_view(ConstantUtil.TOKEN, "android", wine_id, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // A failed report is dropped, as its answer is.
                .onErrorResumeNext(Observable.<BaseBean>empty())
                .subscribe();
    }

    private void wineVideoView() {
        ApiStore.createApi(ApiService.class)
                .wine_video_view(ConstantUtil.TOKEN, "android", wine_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // A failed report is dropped, as its answer is.
                .onErrorResumeNext(Observable.<BaseBean>empty())
                .subscribe();
    }

    public void play() {
        try {
            if (TextUtils.isEmpty(url)) {
                // With an empty URL only the data14 string is shown as a toast. The cover stays,
                // and the handler keeps polling every second.
                ToastUtil.show(activity, getResources().getString(R.string.data14));
            } else {
                // reset() returns the player to the idle state so setDataSource is allowed.
                // prepareAsync() buffers off the main thread, and playback starts once the source
                // is ready.
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//播放音频流
                Uri uri = Uri.parse(url);
                mediaPlayer.setDataSource(VideoActivity.this, uri);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                        // Looping is set after start, so the video repeats until the player is
                        // stopped or released.
                        mediaPlayer.setLooping(true);
                    }
                });
                mediaPlayer.prepareAsync();

            }
        } catch (IOException e) {
            // A failing setDataSource only prints the stack trace, and playback never starts.
            e.printStackTrace();
        }
    }

    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

        // Runs again whenever the surface is recreated, so the display is reattached each time
        // before playback resumes.
        public void surfaceCreated(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(sv.getHolder());//视频输出的目标表面
                // 回到页面时继续播放离开时暂停的视频
                if (paused) {
                    paused = false;
                    mediaPlayer.start();
                }
            }
            surfaceWidth = sv.getWidth();
            surfaceHeight = sv.getHeight();
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        // SurfaceHolder销毁 暂停播放视频
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                paused = true;
            }
        }
    };

    private void initVideo() {
        mediaPlayer = new MediaPlayer();
        holder = sv.getHolder();
        // 设置缓冲
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 设置是否进行屏幕唤醒
        sv.getHolder().setKeepScreenOn(true);
        // 监听Surface的状态
        sv.getHolder().addCallback(callback);
        // 视频尺寸发生改变时确定视频的大小

        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int w, int h) {
                int videoWidth = mediaPlayer.getVideoWidth();
                int videoHeight = mediaPlayer.getVideoHeight();

                // The larger ratio fits the video inside the surface and keeps its aspect ratio.
                // For example, 1920x1080 in a 1080x1920 surface gives ratios 1.778 and 0.5625, so
                // max is 1.778 and the size becomes 1080x608 after ceil.
                float max = Math.max(videoWidth / surfaceWidth, videoHeight / surfaceHeight);

                // 视频宽高分别/最大倍数值 计算出放大后的视频尺寸
                videoWidth = (int) Math.ceil((float) videoWidth / max);
                videoHeight = (int) Math.ceil((float) videoHeight / max);

                // 无法直接设置视频尺寸，将计算出的视频尺寸设置到surfaceView 让视频自动填充
                sv.setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoHeight));

            }
        });
    }


    /**
     * 页面打开动画 放大
     *
     * @param endAction
     */
    public void enterAnimation(Runnable endAction) {

        // With the pivot at the top-left corner, scale and translation together place the cover
        // exactly over the source rectangle. It then animates back to its laid-out place over 400
        // ms and runs endAction at the end.
        iv.setPivotX(0);
        iv.setPivotY(0);
        iv.setScaleX(mWidthScale);
        iv.setScaleY(mHeightScale);
        iv.setTranslationX(mLeftDelta);
        iv.setTranslationY(mTopDelta);

        TimeInterpolator sDecelerator = new DecelerateInterpolator();
        iv.animate().setDuration(400)
                .scaleX(1).scaleY(1)
                .translationX(0).translationY(0)
                .setInterpolator(sDecelerator)
                .withEndAction(endAction);

        // Drives ColorDrawable's alpha from 220 to 255 over 200 ms, so the black background
        // darkens while the cover grows.
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(colorDrawable, "alpha", 220, 255);
        bgAnim.setDuration(200);
        bgAnim.start();
    }


    /**
     * 页面关闭动画 缩小
     *
     * @param endAction
     */
    public void exitAnimation(final Runnable endAction) {
        // Shows the cover and hides the video so the shrinking image stands in for it. It then
        // reverses the entry transform back onto the source rectangle.
        iv.setVisibility(View.VISIBLE);
        sv.setVisibility(View.GONE);
        TimeInterpolator sInterpolator = new AccelerateInterpolator();
        iv.animate().setDuration(400)
                .scaleX(mWidthScale).scaleY(mHeightScale)
                .translationX(mLeftDelta).translationY(mTopDelta)
                .setInterpolator(sInterpolator)
                .withEndAction(endAction);

        // With a single value the animation starts from the drawable's current alpha and fades to
        // 220.
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(colorDrawable, "alpha", 220);
        bgAnim.setDuration(200);
        bgAnim.start();
    }

    @Override
    protected void setEvent() {

    }

    @Override
    public void onBackPressed() {
        exitAnimation(new Runnable() {
            @Override
            public void run() {
                // Runs only when the exit animation ends. Passing 0 and 0 turns off the system
                // transition so only the zoom is seen, as in show().
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player only while it is playing, then releases it and clears the reference, so
        // the surface callbacks skip it afterward.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        handler.removeMessages(1);
    }

    public static void show(BaseActivity activity, String titleUrl, String video_img, ImgOptionEntity entity1, int number1, String wine_id1, String id1) {

        // The statics must be set before startActivity, because the new screen reads them in
        // initData and closes if entity is null.
        url = titleUrl;
        video_image = video_img;
        entity = entity1;
        number = number1;
        wine_id = wine_id1;
        id = id1;
        Intent intent = new Intent(activity, VideoActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);

    }
}
