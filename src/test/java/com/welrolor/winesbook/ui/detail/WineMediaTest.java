/*
 * Covers wine 1's media screens. OfficialMapActivity lists official pictures in sections and opens
 * OtherActivity on the one tapped, RealShootingActivity lists users' photos, and
 * ShortVideoActivity lists videos whose taps open VideoActivity, which reports a play to the
 * server. wine() builds the starting intent with the id as its "id" extra, row() lays a list out
 * at 1080×1920 so a row gets bound, and views() reads a count from the store under its lock.
 * MediaPlayer and SurfaceView run on Robolectric shadows, and player() reaches VideoActivity's
 * private mediaPlayer through reflection. Some tests stop the server to check failed loads and
 * reports.
 */
package com.welrolor.winesbook.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.ui.OtherActivity;
import com.welrolor.winesbook.ui.VideoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A wine's official pictures, users' photos and short videos (wine 1 of the seed). */
public class WineMediaTest extends StandInTest {

    static Intent wine(Class<?> screen, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
    }

    /** Lays the list out on a full screen and answers the row at that adapter position. */
    static View row(RecyclerView rv, int position) {
        // A position outside the 1920 px layout has no holder, and reading its itemView then
        // throws NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void officialPicturesShowInSectionsAndATapOpensTheViewerOnThatPicture() throws Exception {
        OfficialMapActivity activity = Robolectric.buildActivity(OfficialMapActivity.class, wine(OfficialMapActivity.class, "1")).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() == 5);
        // Of the five items, the row at 2 carries the section label.
        assertEquals("写真图", text(row(rv, 2), R.id.type));

        // Tapping the picture at 4 opens OtherActivity with that one picture, and idleFor runs the
        // viewer's posts due within a second of looper time.
        row(rv, 4).findViewById(R.id.iv).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherActivity.class.getName(), viewer.getComponent().getClassName());
        OtherActivity other = Robolectric.buildActivity(OtherActivity.class, viewer).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView pages = other.findViewById(R.id.rv);
        assertEquals(Collections.singletonList("http://img.example.com/wine/1-2.jpg"), ((BaseQuickAdapter) pages.getAdapter()).getData());
        // With a single picture, the layout's second child is hidden.
        assertEquals(View.GONE, ((ViewGroup) other.findViewById(R.id.layout)).getChildAt(1).getVisibility());
    }

    @Test
    public void usersPhotosShowWithTheirWritersAndLikes() throws Exception {
        RealShootingActivity activity = Robolectric.buildActivity(RealShootingActivity.class, wine(RealShootingActivity.class, "1")).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() == 3);
        View first = row(rv, 0);
        // The first photo shows its writer's name and one like.
        assertEquals("User0002", text(first, R.id.title_name));
        assertEquals("赞1", text(first, R.id.number));
        assertEquals("品酒师小王", text(row(rv, 2), R.id.title_name));
    }

    @Test
    public void shortVideosListAndOpeningOneCountsAView() throws Exception {
        ShortVideoActivity activity = Robolectric.buildActivity(ShortVideoActivity.class, wine(ShortVideoActivity.class, "1")).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // getData holds the one video comment; row 0 shows wine 1's own video from wine_videos and
        // row 1 shows that comment from wine_comments.
        await(() -> ((BaseQuickAdapter) rv.getAdapter()).getData().size() == 1);
        assertEquals("120次播放", text(row(rv, 0), R.id.number));
        View review = row(rv, 1);
        assertEquals("单宁柔顺，配牛排很好。", text(review, R.id.tv_name));
        assertEquals("8次播放", text(review, R.id.number));

        // Every source reports a 1000 ms length with no preparation delay, so players prepare at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        review.findViewById(R.id.iv_back).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        Robolectric.buildActivity(VideoActivity.class, player).setup();
        // Playing the comment's video raises its video_count from 8 to 9.
        await(() -> views("wine_comments", "2", "video_count") == 9);

        row(rv, 0).findViewById(R.id.title_iv).performClick();
        Robolectric.buildActivity(VideoActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // Playing wine 1's own video raises its times from 120 to 121.
        await(() -> views("wine_videos", "1", "times") == 121);
    }

    @Test
    public void aSlowVideoBuffersOffTheScreensThreadAndPlaysOnAfterHomeThoughItsViewIsNotCounted() throws Exception {
        ShortVideoActivity activity = Robolectric.buildActivity(ShortVideoActivity.class, wine(ShortVideoActivity.class, "1")).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> ((BaseQuickAdapter) rv.getAdapter()).getData().size() == 1);
        // A 60 s clip that takes 5 s to prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 5000));
        server.stop(); // the view report fails, which must not end the app
        row(rv, 0).findViewById(R.id.title_iv).performClick();
        // SystemClock here is Robolectric's clock, which moves as the looper is idled, so a
        // preparation run as a blocking task on the main looper would push it past start + 5000.
        long start = SystemClock.uptimeMillis();
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the zoom ends and the 5 s buffering starts
        assertTrue(SystemClock.uptimeMillis() < start + 5000); // the buffering held no main thread
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After five more seconds the preparation is done and the player is playing.
        MediaPlayer player = player(screen.get());
        assertTrue(player.isPlaying());

        // Going home would destroy the surface and coming back would create it again, so the test
        // calls those callbacks by hand around stop and restart.
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) screen.get().findViewById(R.id.sv)).getFakeSurfaceHolder();
        screen.pause().stop();
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) callback.surfaceDestroyed(surface);
        screen.restart().start().resume();
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) callback.surfaceCreated(surface);
        assertTrue(player.isPlaying());
        letAnswersLand(); // the failed report's answer lands
    }

    @Test
    public void aPlayerRestoredAfterItsProcessWasKilledCloses() throws Exception {
        // Clearing every non-primitive static field of VideoActivity imitates a fresh process,
        // setup with an empty Bundle acts as a restore, and the screen must then finish itself.
        for (Field field : VideoActivity.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        assertTrue(Robolectric.buildActivity(VideoActivity.class).setup(new Bundle()).get().isFinishing());
    }

    /** The screen's player. */
    public static MediaPlayer player(Activity screen) throws Exception {
        // getDeclaredField finds only fields declared on the screen's own class, and it throws
        // NoSuchFieldException if there is no field named mediaPlayer.
        Field field = screen.getClass().getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(screen);
    }

    private int views(String collection, String id, String field) {
        synchronized (server.lock()) {
            // Reads a count field of that store entry as an int.
            return server.store().byId(collection, id).get(field).getAsInt();
        }
    }

    @Test
    public void aFailedPageOfShortVideosSaysSo() throws Exception {
        // Copying comment 2 ten times gives 11 comments; page 1 brings 10, so with row 0 on top
        // the footer sits at position 11.
        copies("wine_comments", 2, 10);
        ShortVideoActivity activity = Robolectric.buildActivity(ShortVideoActivity.class, wine(ShortVideoActivity.class, "1")).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> ((BaseQuickAdapter) rv.getAdapter()).getData().size() == 10);
        server.stop();
        rv.scrollToPosition(11);
        View footer = row(rv, 11); // the rows near the end ask for page 2
        await(() -> FAILED.equals(((TextView) ((ViewGroup) footer).getChildAt(1)).getText().toString()));
    }

    @Test
    public void leavingTheShortVideosBeforeTheirAnswerComesIsHarmless() throws Exception {
        ShortVideoActivity activity;
        // The screen is built and torn down while the lock is held, so the server answers only
        // after the screen is destroyed.
        synchronized (server.lock()) { // holds the answer back
            activity = Robolectric.buildActivity(ShortVideoActivity.class, wine(ShortVideoActivity.class, "1")).setup().pause().stop().destroy().get();
        }
        letAnswersLand();
        assertEquals(0, activity.totalpage); // the answer never reached the destroyed screen, whose header picture it loads
    }
}
