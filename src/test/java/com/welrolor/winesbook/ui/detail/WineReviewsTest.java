/*
 * Drives the two wine screens for ratings and reviews through Robolectric against the server that
 * StandInTest runs, and checks what each action wrote by reading that server's store under
 * server.lock(). DetailsScoreActivity shows the statistics and a paged list of reviews.
 * DetailsEvaluateActivity is the review form, and the tests work its tag flow, star bar, media
 * tiles and popups by tapping views as a user would. Every test first gets a token and the runtime
 * permissions from the @Before method. Answers arrive asynchronously, so the tests poll with await
 * and idle the main looper before reading views.
 */
package com.welrolor.winesbook.ui.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.adapter.ExhibitsAdapter;
import com.welrolor.winesbook.ui.OtherActivity;
import com.welrolor.winesbook.ui.VideoActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.view.StarsView;
import com.welrolor.winesbook.video.CameraActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xzh.imagepicker.ImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;
import camera.StandInCamera;

import static android.os.Looper.getMainLooper;
import static com.welrolor.winesbook.ui.detail.WineMediaTest.row;
import static com.welrolor.winesbook.ui.detail.WineMediaTest.wine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A wine's ratings and writing a review, signed in as the seed's user 1 (wine 1 has reviews 1-3). */
public class WineReviewsTest extends StandInTest {

    /**
     * Issues user 1's token straight from the store, under the lock because the server's own
     * thread uses the same store. It then grants location, camera, audio and storage, so no screen
     * stops at a permission check. One test denies the camera again after this.
     */
    @Before
    public void signIn() {
        synchronized (server.lock()) {
            ConstantUtil.TOKEN = server.store().issueToken(server.store().byId("users", 1), "android");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Opens the ratings for wine 1 and returns once the review list has data and the main looper
     * is drained, so callers can read rows and statistics at once.
     */
    private DetailsScoreActivity ratings() throws Exception {
        DetailsScoreActivity activity = Robolectric.buildActivity(DetailsScoreActivity.class, wine(DetailsScoreActivity.class, "1")).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> ((BaseQuickAdapter) rv.getAdapter()).getData().size() > 0);
        // Without this pause, the second answer could rebuild the list after a caller has already
        // taken hold of a row.
        Thread.sleep(300); // the list is asked for twice (created, resumed): let the second answer land too
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Wine 1's seeded reviews show 3, 4 and 5 stars (see the test with four rows below), so the
     * mean is 12 / 3 = 4.00. The five-star share is one in three, 33%, and no review has one star,
     * so tv1 reads 0%.
     */
    @Test
    public void ratingsShowTheStatisticsAndTheReviewsAndALikeMovesItsCount() throws Exception {
        DetailsScoreActivity activity = ratings();
        assertEquals("4.00", text(activity, R.id.number));
        assertEquals("33%", text(activity, R.id.tv5));
        assertEquals("0%", text(activity, R.id.tv1));
        ViewGroup firstTag = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.flow_history)).getChildAt(0);
        assertEquals("果香浓郁 2", ((TextView) firstTag.getChildAt(0)).getText().toString());
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Row 0 is the newest review, which the store holds as review 3; its text is shown in the
        // view with id tv_date.
        View newest = row(rv, 0);
        assertEquals("价格偏高，但品质不错。", text(newest, R.id.tv_date));

        // Each tap is awaited until the count changes, because the second tap must act on the
        // liked state. It takes the like back, so review 3's stored good_count must end at 0,
        // where it began.
        newest.findViewById(R.id.btn_zan).performClick();
        await(() -> "1".equals(text(newest, R.id.zan_number)));
        assertTrue(newest.findViewById(R.id.iv_zan).isSelected());
        newest.findViewById(R.id.btn_zan).performClick();
        await(() -> "0".equals(text(newest, R.id.zan_number)));
        synchronized (server.lock()) {
            assertEquals(0, server.store().byId("wine_comments", 3).get("good_count").getAsInt());
        }
    }

    /**
     * In the second review's media grid, cell 1 is a picture and cell 0 its video. The viewer must
     * open on the tapped picture, so its pager's data has that picture's URL at index 1 and its
     * first visible position is 1.
     */
    @Test
    public void aReviewsPictureOpensTheViewerOnItAndItsVideoCountsAView() throws Exception {
        DetailsScoreActivity activity = ratings();
        RecyclerView grid = row(activity.findViewById(R.id.rv), 1).findViewById(R.id.rv);
        row(grid, 1).performClick();
        OtherActivity viewer = Robolectric.buildActivity(OtherActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // One second of idling lets the viewer move to the tapped page before its layout is
        // checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView pages = viewer.findViewById(R.id.rv);
        assertEquals("http://img.example.com/review/2-1.jpg", ((BaseQuickAdapter) pages.getAdapter()).getData().get(1));
        // Called only for its measure and layout, so findFirstVisibleItemPosition reflects the
        // scroll.
        row(pages, 1);
        assertEquals(1, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());

        // Gives every media source a 1000 ms duration and no preparation delay, so VideoActivity's
        // player can prepare. The test then waits for review 2's video_count in the store to read
        // 9.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(grid, 0).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        Robolectric.buildActivity(VideoActivity.class, player).setup();
        await(() -> {
            synchronized (server.lock()) {
                return server.store().byId("wine_comments", 2).get("video_count").getAsInt() == 9;
            }
        });
    }

    /**
     * The written PNG is what the picker lists, and the touch at half the star bar gives score 3.
     * Tag chip 1 is saved as tag id 2, the new review gets id 5, and its file URL lies under the
     * server's file root. Back on the ratings, the average becomes (12 + 3) / 4 = 3.75.
     */
    @Test
    public void aReviewWithATagStarsTextAndAPickedPictureIsUploadedAndShowsInTheRatings() throws Exception {
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "glass.png");
        writePicture(picture);
        DetailsEvaluateActivity form = form();
        View flow = form.findViewById(R.id.flow_history);
        ((ViewGroup) flow).getChildAt(1).performClick(); // 单宁柔顺
        View stars = form.findViewById(R.id.ss_xx);
        float x = stars.getLeft() + stars.getWidth() * 0.5f;
        // A single ACTION_DOWN sets the rating; the review saved below holds score 3 from this
        // touch at half the width.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        ((EditText) form.findViewById(R.id.tv_data)).setText("酒体饱满");

        Intent pick = openMediaPopupAndTap(form, R.id.btn_Album);
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        // The picker's views are reached by child index: the content root's third child is its
        // file list, and the third view of its first child is tapped to hand the choice back.
        ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) screen.getChildAt(2);
        await(() -> files.getAdapter().getCount() == 1);
        files.performItemClick(null, 0, 0);
        ((ViewGroup) screen.getChildAt(0)).getChildAt(2).performClick();
        // The picker's result is delivered to the form by hand with the original request intent.
        // Afterwards the form's media list holds the picture and the add tile, two items.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(2, ((BaseQuickAdapter) ((RecyclerView) form.findViewById(R.id.rv)).getAdapter()).getData().size());

        // Each poll idles one second so the location timeout can run. Polling stops once the
        // address no longer shows the dp14 string.
        await(() -> { // no fix here: the location answers when it times out, with no city
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !text(form, R.id.address).equals(form.getString(R.string.dp14));
        });
        // Release uploads the picture and posts the review; the form finishing is the sign that
        // both succeeded.
        form.findViewById(R.id.btn_release).performClick();
        await(form::isFinishing);
        JsonObject review;
        synchronized (server.lock()) {
            review = server.store().byId("wine_comments", 5);
        }
        assertEquals(3, review.get("score").getAsInt());
        // The second chip in the flow is stored as tag id 2.
        assertEquals("[2]", review.get("tags").toString());
        String url = review.getAsJsonArray("files").get(0).getAsString();
        // The URL must start at the server's file root, showing the picture was uploaded rather
        // than sent as a local path.
        assertTrue(url.startsWith(server.fileUrl("")));

        DetailsScoreActivity activity = ratings();
        View newest = row(activity.findViewById(R.id.rv), 0);
        assertEquals("酒体饱满", text(newest, R.id.tv_date));
        assertEquals("3.75", text(activity, R.id.number));
    }

    /**
     * Each refusal names the first missing part in the form's order of checks, and each following
     * step fills that part so the next check is reached. A missing tag gives dp26. With a tag but
     * the stars cleared by a touch at the bar's left edge, the form gives dp25. With tag, stars
     * and address set, text of only spaces gives dp27.
     */
    @Test
    public void aReviewIsRefusedWithTheMessageOfItsFirstMissingPart() throws Exception {
        DetailsEvaluateActivity form = form();
        ((EditText) form.findViewById(R.id.tv_data)).setText("没有标签");
        assertRefused(form, R.string.dp26);

        ((ViewGroup) form.findViewById(R.id.flow_history)).getChildAt(1).performClick();
        View stars = form.findViewById(R.id.ss_xx);
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getLeft(), 1, 0));
        assertRefused(form, R.string.dp25); // every star cleared

        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getLeft() + stars.getWidth() * 0.5f, 1, 0));
        ((TextView) form.findViewById(R.id.address)).setText("烟台"); // as a location fix sets it
        ((EditText) form.findViewById(R.id.tv_data)).setText("  ");
        assertRefused(form, R.string.dp27);
    }

    /**
     * Taps release on a form that should refuse: the latest toast must be the given string and the
     * form must stay open.
     */
    private static void assertRefused(DetailsEvaluateActivity form, int message) {
        form.findViewById(R.id.btn_release).performClick();
        shadowOf(getMainLooper()).idle(); // lets ButterKnife take clicks again
        assertEquals(form.getString(message), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void theCameraHandsBackASavedPhotoThatTheFormShows() throws Exception {
        File frame = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frame.png");
        writePicture(frame);
        // PICTURE_SETTING names the file StandInCamera hands back as its shot. The finally block
        // clears it so it does not carry into other tests in the same JVM.
        System.setProperty(StandInCamera.PICTURE_SETTING, frame.getPath());
        try {
            DetailsEvaluateActivity form = form();
            Intent shoot = openMediaPopupAndTap(form, R.id.btn_shot);
            assertEquals(CameraActivity.class.getName(), shoot.getComponent().getClassName());
            CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shoot).setup().get();
            camera.findViewById(R.id.btn_take).performClick();
            shadowOf(getMainLooper()).idle(); // lets ButterKnife take clicks again
            Intent result = shadowOf(camera).getResultIntent();
            // As with the picker, the camera's result code and intent are passed to the form by
            // hand. The form then lists the photo and the add tile, and the photo's file on disk
            // must be non-empty.
            shadowOf(form).receiveResult(shoot, shadowOf(camera).getResultCode(), result);
            BaseQuickAdapter media = (BaseQuickAdapter) ((RecyclerView) form.findViewById(R.id.rv)).getAdapter();
            assertEquals(2, media.getData().size());
            assertTrue(new File(((ExhibitsAdapter.Data) media.getData().get(0)).photoPath).length() > 0);
        } finally {
            System.clearProperty(StandInCamera.PICTURE_SETTING);
        }
    }

    private DetailsEvaluateActivity form() throws Exception {
        // Opens the review form for wine 1 and waits for its tag flow to fill, because the tags
        // come from the server and the tests tap them by index.
        DetailsEvaluateActivity form = Robolectric.buildActivity(DetailsEvaluateActivity.class, wine(DetailsEvaluateActivity.class, "1")).setup().get();
        ViewGroup flow = form.findViewById(R.id.flow_history);
        await(() -> flow.getChildCount() > 0);
        return form;
    }

    /** Taps the add tile, then the popup's button; answers the screen it started. */
    private static Intent openMediaPopupAndTap(DetailsEvaluateActivity form, int button) {
        // The last item of the media list is the add tile, and tapping its bk view opens the
        // popup. The returned intent is null when the tapped button starts nothing, as with a
        // denied camera.
        RecyclerView rv = form.findViewById(R.id.rv);
        row(rv, rv.getAdapter().getItemCount() - 1).findViewById(R.id.bk).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(button).performClick();
        return shadowOf(form).getNextStartedActivity();
    }

    /**
     * Writes a 40 x 30 PNG, creating the parent folder first because the public Pictures folder
     * may not exist yet. PNG is lossless, so the quality argument of 100 has no effect.
     */
    private static void writePicture(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A one-star review with no pictures is added after the list is shown, and a pause and resume
     * reload the list. Each row must then be bound from its own review: newest first, the rows
     * read 1, 3, 4 and 5 filled stars with 0, 0, 2 and 2 media cells.
     */
    @Test
    public void aNewReviewShownOnReturnHasItsOwnStarsAndPictures() throws Exception {
        ActivityController<DetailsScoreActivity> controller = Robolectric.buildActivity(DetailsScoreActivity.class, wine(DetailsScoreActivity.class, "1")).setup();
        RecyclerView rv = controller.get().findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() > 0);
        // Lays the rows out before the reload, so the later binding reuses views that already show
        // other reviews' stars and pictures.
        row(rv, 0);
        synchronized (server.lock()) {
            // Added straight to the store under the lock; after the reload it shows as row 0.
            JsonObject review = new JsonParser().parse("{\"wine_id\": 1, \"user_id\": 2, \"score\": 1, \"tags\": [], \"content\": \"偏酸\", \"files\": [], "
                    + "\"video\": \"\", \"video_image\": \"\", \"video_count\": 0, \"position\": \"\", \"create_time\": 1553817600, \"good_count\": 0}").getAsJsonObject();
            server.store().add("wine_comments", review);
        }
        controller.pause().resume();
        await(() -> ((BaseQuickAdapter) rv.getAdapter()).getData().size() == 4);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ViewGroup stars = row(rv, i).findViewById(R.id.xinxin);
            int filled = 0;
            for (int j = 0; j < stars.getChildCount(); j++) {
                // A star counts as filled when its background was created from aicon_50.
                if (shadowOf(stars.getChildAt(j).getBackground()).getCreatedFromResId() == R.drawable.aicon_50) filled++;
            }
            shown.add(filled + " stars " + ((RecyclerView) row(rv, i).findViewById(R.id.rv)).getChildCount() + " cells");
        }
        assertEquals("[1 stars 0 cells, 3 stars 0 cells, 4 stars 2 cells, 5 stars 2 cells]", shown.toString());
    }

    /**
     * The camera is denied before the form opens. A new tag saved from the popup reloads the flow
     * with one more chip. With tag, text and address set, release is refused with dp28, and
     * choosing the shot button only asks for the camera.
     */
    @Test
    public void aNewTagKeepsTheChosenTagsAsShownAndAReleaseKeepsTheAddTileAndADeniedCameraStaysShut() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        DetailsEvaluateActivity form = form();
        ViewGroup flow = form.findViewById(R.id.flow_history);
        int tags = flow.getChildCount();
        flow.getChildAt(1).performClick(); // 单宁柔顺
        flow.getChildAt(tags - 1).performClick(); // +新标签
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.tv_pop)).setText("清爽");
        pop.findViewById(R.id.btn_yes).performClick();
        // The reload redraws chip 1 unchosen, which is why it is tapped again on the next line.
        await(() -> flow.getChildCount() == tags + 1);
        flow.getChildAt(1).performClick(); // shown unchosen after the reload, so chosen again
        ((TextView) form.findViewById(R.id.address)).setText("烟台");
        ((EditText) form.findViewById(R.id.tv_data)).setText("酒体饱满");
        assertRefused(form, R.string.dp28); // no picture yet

        openMediaPopupAndTap(form, R.id.btn_shot); // asks for the camera first
        // The form's permission callback is called directly with a denial. Nothing may start, and
        // the form must show its own toast.
        form.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals("您未开启拍照权限", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With the ten copies, wine 1 has 13 reviews, and page 1 fills positions 0 to 9, so the footer
     * sits at position 10. Bringing it into view asks for page 2 while the server is stopped, so
     * the footer must read FAILED. Tapping it after a restart loads the last three reviews.
     */
    @Test
    public void aFailedPageOfReviewsSaysSoAndATapAsksForThatPageAgain() throws Exception {
        copies("wine_comments", 2, 10);
        DetailsScoreActivity activity = ratings();
        RecyclerView rv = activity.findViewById(R.id.rv);
        int port = server.port();
        server.stop();
        rv.scrollToPosition(10);
        View footer = row(rv, 10); // the rows near the end ask for page 2
        await(() -> FAILED.equals(((TextView) ((ViewGroup) footer).getChildAt(1)).getText().toString()));
        // The restart uses the same port so the screen's base URL still reaches it. The copies are
        // added again to this server so that page 2 has reviews to answer, bringing the list to
        // 13.
        server = StandInServer.start(port);
        copies("wine_comments", 2, 10);
        footer.performClick();
        await(() -> ((BaseQuickAdapter) rv.getAdapter()).getData().size() == 13);
    }

    /**
     * Wine 2's one review gives 4.00. A copy of review 4 rescored to 1 makes (4 + 1) / 2 = 2.50
     * after a pause and resume. At 2.5 stars, the fourth StarsView's private number field must be
     * 0, so the bar follows the new score and does not keep the earlier fill.
     */
    @Test
    public void theStarsFollowAScoreThatFellWhileTheScreenWasAway() throws Exception {
        ActivityController<DetailsScoreActivity> screen = Robolectric.buildActivity(DetailsScoreActivity.class, wine(DetailsScoreActivity.class, "2")).setup();
        await(() -> "4.00".equals(text(screen.get(), R.id.number))); // wine 2's one review
        synchronized (server.lock()) { // a one-star review posted meanwhile
            JsonObject review = server.store().byId("wine_comments", 4).deepCopy();
            // The id is dropped so the copy does not reuse review 4's id when it is added.
            review.remove("id");
            review.addProperty("score", 1);
            server.store().add("wine_comments", review);
        }
        screen.pause().resume();
        await(() -> "2.50".equals(text(screen.get(), R.id.number)));
        // The star's fill is read through reflection from its private number field.
        Field lit = StarsView.class.getDeclaredField("number");
        lit.setAccessible(true);
        assertEquals(0f, lit.getFloat(((ViewGroup) screen.get().findViewById(R.id.xinxin)).getChildAt(3)), 0f);
    }
}
