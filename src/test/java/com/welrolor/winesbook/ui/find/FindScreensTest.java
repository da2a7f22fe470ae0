package com.welrolor.winesbook.ui.find;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.PersonalActivity;
import com.welrolor.winesbook.ui.VideoDetailsActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.google.gson.JsonArray;

import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.welrolor.winesbook.ui.detail.WineMediaTest.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discover screens against the stand-in: each list shows its items and its first action works.
 */
public class FindScreensTest extends StandInTest {

    @Test
    public void likeAnExpertVideoThenCommentOnItInItsDetails() throws Exception {
        signIn();
        SampleWineActivity list = Robolectric.buildActivity(SampleWineActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() > 3);
        int likes = Integer.parseInt(text(row(rv, 0), R.id.tv_fabulous));
        row(rv, 0).findViewById(R.id.btn_fabulous).performClick(); // newest first: expert 3
        await(() -> row(rv, 0).findViewById(R.id.iv_fabulous).isSelected());
        assertEquals(String.valueOf(likes + 1), text(row(rv, 0), R.id.tv_fabulous));
        assertEquals(likes + 1, server.store().byId("experts", 3).get("good_count").getAsInt());

        row(rv, 0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        await(() -> !text(details, R.id.name).isEmpty());
        assertTrue(details.findViewById(R.id.iv_zan).isSelected());
        ((EditText) details.findViewById(R.id.tv_data)).setText("Cedar and blackcurrant");
        details.findViewById(R.id.btn_release).performClick();
        RecyclerView comments = details.findViewById(R.id.rv);
        await(() -> comments.getAdapter().getItemCount() > 0
                && "Cedar and blackcurrant".equals(text(row(comments, 0), R.id.content)));
        assertEquals("3", server.store().ids("history_expert", "1").get(0));
    }

    @Test
    public void favouriteADailyNewWine() throws Exception {
        signIn();
        DailyNewWineActivity activity = Robolectric.buildActivity(DailyNewWineActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> row(rv, 0) != null && rv.getAdapter().getItemCount() > 17); // two pages: 5 dates, 12 wines
        assertEquals("2019-03-05", text(row(rv, 0), R.id.tv_date));
        assertEquals("2019-03-01", text(row(rv, 14), R.id.tv_date));
        row(rv, 1).findViewById(R.id.btn_ck).performClick();
        await(() -> row(rv, 1).findViewById(R.id.iv_ck).isSelected());
        assertTrue(server.store().has("favorite_1", "1", "12"));
    }

    @Test
    public void likeACelebrityListThenSeeItsWines() throws Exception {
        signIn();
        CelebrityWineListActivity list = Robolectric.buildActivity(CelebrityWineListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() >= 5); // 2 dates, 3 lists
        assertEquals("28", text(row(rv, 1), R.id.zan_number));
        row(rv, 1).findViewById(R.id.btn_zan).performClick();
        await(() -> row(rv, 1).findViewById(R.id.iv_zan).isSelected());
        assertEquals("29", text(row(rv, 1), R.id.zan_number));
        assertTrue(server.store().has("good_1", "1", "101"));

        row(rv, 1).findViewById(R.id.btn_layout).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        RecyclerView wines = personal.findViewById(R.id.rv);
        await(() -> wines.getAdapter().getItemCount() >= 4); // the header and 3 wines
        assertTrue(row(wines, 0).findViewById(R.id.iv_zan).isSelected());
        assertEquals(server.store().byId("wines", 4).get("name").getAsString(), text(row(wines, 1), R.id.name));
        assertEquals("101", server.store().ids("history_rec", "1").get(0));
    }

    @Test
    public void followAWinemaker() throws Exception {
        signIn();
        MakeWineActivity activity = Robolectric.buildActivity(MakeWineActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() >= 3);
        row(rv, 0).findViewById(R.id.btn_follow).performClick();
        await(() -> row(rv, 0).findViewById(R.id.btn_follow).isSelected());
        assertEquals(activity.getString(R.string.drand4), text(row(rv, 0), R.id.btn_follow));
        assertTrue(server.store().has("concern_2", "1", "1"));
    }

    @Test
    public void likeAnArticleThenReadIt() throws Exception {
        signIn();
        Intent category = new Intent(RuntimeEnvironment.getApplication(), UpdateListActivity.class).putExtra("id", "1");
        UpdateListActivity list = Robolectric.buildActivity(UpdateListActivity.class, category).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() >= 2);
        assertEquals("33", text(row(rv, 0), R.id.tv_fabulous)); // newest first: article 2
        row(rv, 0).findViewById(R.id.btn_fabulous).performClick();
        await(() -> row(rv, 0).findViewById(R.id.iv_fabulous).isSelected());

        row(rv, 0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        UpDateActivity article = Robolectric.buildActivity(UpDateActivity.class, intent).setup().get();
        await(() -> !text(article, R.id.zan_number).isEmpty());
        assertTrue(article.findViewById(R.id.iv_zan).isSelected());
        assertEquals("34", text(article, R.id.zan_number));
        article.findViewById(R.id.btn_zan).performClick(); // takes the like back, as an article's
        await(() -> !article.findViewById(R.id.iv_zan).isSelected());
        assertEquals(33, server.store().byId("articles", 2).get("good_count").getAsInt());
        assertEquals("2", server.store().ids("history_article", "1").get(0));
    }

    @Test
    public void aCelebrityListsNextPageThatIsRefusedOrFailsIsAskedForAgain() throws Exception {
        synchronized (server.lock()) {
            JsonArray wines = server.store().byId("rec_lists", 101).getAsJsonArray("wine_ids");
            for (int i = 0; i < 8; i++) wines.add(4); // 11 wines: two pages
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class).putExtra("id", "101");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        RecyclerView rv = personal.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() == 12); // the header, 10 wines and the footer
        synchronized (server.lock()) {
            server.store().remove("rec_lists", 101); // page 2 is refused
        }
        await(() -> FAILED.equals(footer(rv)));
        server.stop(); // asked again, it fails
        row(rv, 11).performClick();
        await(() -> FAILED.equals(footer(rv)));
    }

    @Test
    public void anExpertVideoOnWifiBuffersOffTheScreensThread() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 5000));
        long start = SystemClock.uptimeMillis();
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, expert("1")).setup().get();
        await(() -> !text(details, R.id.name).isEmpty());
        assertTrue(SystemClock.uptimeMillis() < start + 5000); // the 5 s buffering held no main thread
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(player(details).isPlaying());
    }

    @Test
    public void leavingAnExpertVideoBeforeItsAnswerLetsGoOfThePlayer() throws Exception {
        signIn();
        MediaPlayer player;
        synchronized (server.lock()) { // the answer waits until the screen is gone
            ActivityController<VideoDetailsActivity> details = Robolectric.buildActivity(VideoDetailsActivity.class, expert("1")).setup();
            player = player(details.get());
            details.pause().stop().destroy();
        }
        List<Throwable> crashes = new ArrayList<>(); // what Android's default handler would end the app for
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        await(() -> {
            synchronized (server.lock()) {
                return !server.store().ids("history_expert", "1").isEmpty();
            }
        });
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle(); // the answer lands
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertEquals(Collections.emptyList(), crashes);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    private static Intent expert(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtra("id", id).putExtra("sort", "2");
    }

    /** The load-more footer's text when a page has failed. */
    public static final String FAILED = "加载失败，点击重试";

    /** The text of the list's load-more footer, its last row, scrolled into view. */
    public static String footer(RecyclerView rv) {
        int last = rv.getAdapter().getItemCount() - 1;
        rv.scrollToPosition(last);
        return ((TextView) ((ViewGroup) row(rv, last)).getChildAt(1)).getText().toString();
    }

    /** Signs the seeded user in and hands the token to the screens. */
    private void signIn() {
        ConstantUtil.TOKEN = ApiStore.createApi(ApiService.class)
                .login_password("android", "13800000001", "123456").blockingFirst().getData().getToken();
    }

    /** The laid-out row at this adapter position. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
