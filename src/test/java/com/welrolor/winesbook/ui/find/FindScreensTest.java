/*
 * Exercises the discover screens, which list expert videos, daily new wines, celebrity lists,
 * winemakers and articles, against the server of StandInTest. The tests check both what each
 * screen shows and what its taps wrote to the store. Most tests sign in through the login API
 * first, wait with await, and lay rows out with row before touching them. Several tests hold
 * server.lock() while acting, so the server cannot answer until a row has been rebound or a screen
 * has been left; this fixes the order of events. Paging tests make a later page fail by stopping
 * the server, removing its data or pointing the base URL at NO_SERVER, and then read the footer.
 */
package com.welrolor.winesbook.ui.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.adapter.CelebrityWineAdapter;
import com.welrolor.winesbook.adapter.DailyNewWineAdapter;
import com.welrolor.winesbook.adapter.MakeWineAdapter;
import com.welrolor.winesbook.adapter.NewListBean;
import com.welrolor.winesbook.adapter.SampleWineAdapter;
import com.welrolor.winesbook.adapter.UpDataAdapter;
import com.welrolor.winesbook.adapter.entity.MySection;
import com.welrolor.winesbook.data.ArticleListBean;
import com.welrolor.winesbook.data.ExpertListBean;
import com.welrolor.winesbook.data.MasterListBean;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.welrolor.winesbook.ui.detail.WineMediaTest.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discover screens against the stand-in: each list shows its items and its first action works.
 */
public class FindScreensTest extends StandInTest {
    /** A base URL where nothing listens: the requests made with it fail on the network. */
    private static final String NO_SERVER = "http://127.0.0.1:1/";

    /**
     * Liking the first expert raises its shown and stored count by one. Opening the expert shows
     * the like already set, a posted comment appears as the first comment row, and the visit puts
     * expert 3 first in user 1's history_expert.
     */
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
        // Date rows head each day's wines: row 0 and row 14 are date rows, and row 1 is a wine
        // whose favourite button is tapped and recorded in favorite_1.
        assertEquals("2019-03-05", text(row(rv, 0), R.id.tv_date));
        assertEquals("2019-03-01", text(row(rv, 14), R.id.tv_date));
        row(rv, 1).findViewById(R.id.btn_ck).performClick();
        await(() -> row(rv, 1).findViewById(R.id.iv_ck).isSelected());
        assertTrue(server.store().has("favorite_1", "1", "12"));
    }

    /**
     * The second row is list 101 with 28 likes, and a like makes 29 and is recorded in good_1. Its
     * btn_layout opens PersonalActivity, whose header row shows the like already set and whose
     * first wine row is wine 4. The visit puts 101 first in history_rec.
     */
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

    /**
     * Following the first winemaker selects its button, switches the text to drand4 and records it
     * in concern_2.
     */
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

    /**
     * Article 2 shows 33 likes. After a like in the list, its detail screen shows 34 with the like
     * set. A tap there brings the store back to 33, and the visit records article 2 first in
     * history_article.
     */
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

    /**
     * Adding 18 copies of wine 4 to list 101 gives 21 wines, so three pages of ten. The first poll
     * removes the list only after page 1 has shown header, ten wines and footer, because the &&
     * skips the removal until then. Stopping the server then makes the footer's retry fail a
     * second time.
     */
    @Test
    public void aCelebrityListsNextPageThatIsRefusedOrFailsIsAskedForAgain() throws Exception {
        synchronized (server.lock()) {
            JsonArray wines = server.store().byId("rec_lists", 101).getAsJsonArray("wine_ids");
            for (int i = 0; i < 18; i++) wines.add(4); // 21 wines: three pages
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class).putExtra("id", "101");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        RecyclerView rv = personal.findViewById(R.id.rv);
        await(() -> {
            synchronized (server.lock()) { // the next page asked for, 2 or 3, is refused
                return rv.getAdapter().getItemCount() >= 12 && server.store().remove("rec_lists", 101); // the header, 10 wines, the footer
            }
        });
        await(() -> FAILED.equals(footer(rv)));
        server.stop(); // asked again, it fails
        row(rv, rv.getAdapter().getItemCount() - 1).performClick();
        await(() -> FAILED.equals(footer(rv)));
    }

    /**
     * An active wifi network is set, and every media source gets a 60000 ms duration with a 5000
     * ms preparation delay. The clock check shows the 5000 ms were not spent on this thread during
     * setup. Idling the main looper for those 5 s then lets the preparation finish, and the player
     * must be playing.
     */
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

    /**
     * The lock is held from setup through destroy, so no answer can reach the screen while it
     * exists. Once answers land, the player must be in END, the state a MediaPlayer enters through
     * release.
     */
    @Test
    public void leavingAnExpertVideoBeforeItsAnswerLetsGoOfThePlayer() throws Exception {
        signIn();
        MediaPlayer player;
        synchronized (server.lock()) { // the answer waits until the screen is gone
            ActivityController<VideoDetailsActivity> details = Robolectric.buildActivity(VideoDetailsActivity.class, expert("1")).setup();
            player = player(details.get());
            details.pause().stop().destroy();
        }
        letAnswersLand();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /**
     * Builds the VideoDetailsActivity intent for the expert with this id, with the sort extra set
     * to "2".
     */
    private static Intent expert(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtra("id", id).putExtra("sort", "2");
    }

    /**
     * Tapping a date row starts nothing. The tapped wine's item object is kept and polled while
     * its row is off screen, so when the list is scrolled back, the rebound row must read the
     * favourite from that item.
     */
    @Test
    public void aDateRowOpensNothingAndAFavouriteScrolledOffShowsWhenBack() throws Exception {
        signIn();
        DailyNewWineActivity activity = Robolectric.buildActivity(DailyNewWineActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> row(rv, 1) != null);
        row(rv, 0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        row(rv, 1).findViewById(R.id.btn_ck).performClick();
        NewListBean.AllList wine = ((DailyNewWineAdapter) rv.getAdapter()).getItem(1);
        scrollAway(rv, 1);
        await(() -> wine.getList()[0].getIs_favorite() == 1);
        rv.scrollToPosition(0);
        assertTrue(row(rv, 1).findViewById(R.id.iv_ck).isSelected());
    }

    /**
     * Winemaker 1's like and follow must survive its card being scrolled off and back. A later
     * follow tap made without a token is refused, and the card must still show followed with the
     * drand4 text.
     */
    @Test
    public void aWinemakerCardScrolledOffKeepsItsLikeAndFollowAndARefusedFollowChangesNothing() throws Exception {
        signIn();
        copies("winemakers", 2, 10);
        // With no good_count in the answer, the card's count view must show an empty string.
        server.store().byId("winemakers", 1).remove("good_count"); // a card with no count shown
        MakeWineActivity activity = Robolectric.buildActivity(MakeWineActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> row(rv, 0) != null);
        row(rv, 0).findViewById(R.id.btn_zan).performClick();
        row(rv, 0).findViewById(R.id.btn_follow).performClick();
        MasterListBean.List card = ((MakeWineAdapter) rv.getAdapter()).getItem(0);
        scrollAway(rv, 0);
        await(() -> card.getIs_good() == 1 && card.getIs_concern() == 1);
        rv.scrollToPosition(0);
        assertTrue(row(rv, 0).findViewById(R.id.iv_zan).isSelected());
        assertEquals("", text(row(rv, 0), R.id.zan_number));
        assertTrue(row(rv, 0).findViewById(R.id.btn_follow).isSelected());

        ConstantUtil.TOKEN = null; // refused: not signed in
        row(rv, 0).findViewById(R.id.btn_follow).performClick();
        // The toast is the sign the refused answer has come back before the card is checked.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(row(rv, 0).findViewById(R.id.btn_follow).isSelected());
        assertEquals(activity.getString(R.string.drand4), text(row(rv, 0), R.id.btn_follow));
    }

    /**
     * More lists on the same day make the list tall enough to scroll row 1 away. The lock holds
     * back the like's answer until row 1 has been scrolled 600 px out and back, so the answer must
     * update the rebound row, which then shows the like and 29.
     */
    @Test
    public void aCelebrityLikeShowsOnItsRowScrolledAwayAndBack() throws Exception {
        signIn();
        copies("rec_lists", 102, 30); // more lists of 2019-03-08
        CelebrityWineListActivity list = Robolectric.buildActivity(CelebrityWineListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        await(() -> row(rv, 1) != null);
        MySection rec = ((CelebrityWineAdapter) rv.getAdapter()).getItem(1);
        synchronized (server.lock()) { // the answer waits until the row is bound again
            row(rv, 1).findViewById(R.id.btn_zan).performClick(); // list 101, 28 likes
            rv.scrollBy(0, 600);
            rv.scrollBy(0, -600);
        }
        await(() -> rec.t.getList()[0].getIs_good() == 1);
        assertTrue(row(rv, 1).findViewById(R.id.iv_zan).isSelected());
        assertEquals("29", text(row(rv, 1), R.id.zan_number));
    }

    /**
     * Expert 3 goes from 23 to 24 likes while its row is off screen, and the row shows both once
     * scrolled back.
     */
    @Test
    public void anExpertLikeScrolledOffShowsWhenBack() throws Exception {
        signIn();
        copies("experts", 1, 8);
        SampleWineActivity list = Robolectric.buildActivity(SampleWineActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        await(() -> row(rv, 0) != null);
        row(rv, 0).findViewById(R.id.btn_fabulous).performClick(); // expert 3, 23 likes
        ExpertListBean.List expert = ((SampleWineAdapter) rv.getAdapter()).getItem(0);
        scrollAway(rv, 0);
        await(() -> expert.getIs_good() == 1);
        rv.scrollToPosition(0);
        assertTrue(row(rv, 0).findViewById(R.id.iv_fabulous).isSelected());
        assertEquals("24", text(row(rv, 0), R.id.tv_fabulous));
    }

    /**
     * Article 2 goes from 33 to 34 likes while its row is off screen, and the row shows both once
     * scrolled back.
     */
    @Test
    public void anArticleLikeScrolledOffShowsWhenBack() throws Exception {
        signIn();
        copies("articles", 1, 9);
        UpdateListActivity list = Robolectric.buildActivity(UpdateListActivity.class, category()).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        await(() -> row(rv, 0) != null);
        row(rv, 0).findViewById(R.id.btn_fabulous).performClick(); // article 2, 33 likes
        ArticleListBean.List article = ((UpDataAdapter) rv.getAdapter()).getItem(0);
        scrollAway(rv, 0);
        await(() -> article.getIs_good() == 1);
        rv.scrollToPosition(0);
        assertTrue(row(rv, 0).findViewById(R.id.iv_fabulous).isSelected());
        assertEquals("34", text(row(rv, 0), R.id.tv_fabulous));
    }

    /**
     * Setup and destroy happen under the lock, so the article's answer arrives only after the
     * screen is gone, and its name view must stay empty.
     */
    @Test
    public void leavingAnArticleBeforeItArrivesShowsNothingOnTheClosedScreen() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpDateActivity.class).putExtra("id", "2");
        ActivityController<UpDateActivity> controller = Robolectric.buildActivity(UpDateActivity.class, intent);
        synchronized (server.lock()) { // the answer waits until the screen is left
            controller.setup().pause().stop().destroy();
        }
        letAnswersLand();
        assertEquals("", text(controller.get(), R.id.name));
    }

    /**
     * The base URL points at NO_SERVER only while the screen is set up, so the article load fails.
     * It is restored before the like, and the like still sets the icon while the count, never
     * loaded, stays empty.
     */
    @Test
    public void likingAnArticleThatFailedToLoadLeavesItsCountEmpty() throws Exception {
        signIn();
        String live = System.getProperty(ApiStore.BASE_URL_SETTING);
        System.setProperty(ApiStore.BASE_URL_SETTING, NO_SERVER); // the article fails on the network
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpDateActivity.class).putExtra("id", "2");
        UpDateActivity article = Robolectric.buildActivity(UpDateActivity.class, intent).setup().get();
        System.setProperty(ApiStore.BASE_URL_SETTING, live);
        article.findViewById(R.id.btn_zan).performClick();
        await(() -> article.findViewById(R.id.iv_zan).isSelected());
        assertEquals("", text(article, R.id.zan_number));
    }

    @Test
    public void aDailyPageThatFailsIsShownAsFailed() throws Exception {
        secondPageFails(Robolectric.buildActivity(DailyNewWineActivity.class));
    }

    @Test
    public void aWinemakerPageThatFailsIsShownAsFailed() throws Exception {
        copies("winemakers", 2, 8);
        secondPageFails(Robolectric.buildActivity(MakeWineActivity.class));
    }

    @Test
    public void anExpertPageThatFailsIsShownAsFailed() throws Exception {
        copies("experts", 1, 8);
        secondPageFails(Robolectric.buildActivity(SampleWineActivity.class));
    }

    @Test
    public void anArticlePageThatFailsIsShownAsFailed() throws Exception {
        copies("articles", 1, 9);
        secondPageFails(Robolectric.buildActivity(UpdateListActivity.class, category()));
    }

    @Test
    public void aCelebrityPageThatFailsIsShownAsFailed() throws Exception {
        // Two copies of list 103 moved to earlier dates give the celebrity list a second page to
        // ask for.
        copies("rec_lists", 103, 1).addProperty("date", "2019-02-01");
        copies("rec_lists", 103, 1).addProperty("date", "2019-01-01");
        secondPageFails(Robolectric.buildActivity(CelebrityWineListActivity.class));
    }

    /** Page 1 arrives, page 2 finds no server: the footer shows it failed (a tap asks again). */
    private void secondPageFails(ActivityController<? extends Activity> controller) throws Exception {
        RecyclerView rv;
        // The lock keeps page 1 from being answered until the base URL has been switched. Page 1
        // has already been asked of the live server, so only the later request for page 2 meets
        // NO_SERVER, and the footer must show FAILED.
        synchronized (server.lock()) { // page 1 is answered once the screen is up
            rv = controller.setup().get().findViewById(R.id.rv);
            System.setProperty(ApiStore.BASE_URL_SETTING, NO_SERVER);
        }
        await(() -> FAILED.equals(footer(rv)));
    }

    private static Intent category() {
        return new Intent(RuntimeEnvironment.getApplication(), UpdateListActivity.class).putExtra("id", "1");
    }

    /** Scrolls to the list's end in a short window, so that the row at this position is not laid out. */
    private static void scrollAway(RecyclerView rv, int position) {
        // After a scroll to the last item, a window only 200 px tall leaves the given row unbound.
        // The assertion makes sure it really is off screen, so a later check sees a fresh binding.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 200);
        assertNull(rv.findViewHolderForAdapterPosition(position));
    }

    /** Signs the seeded user in and hands the token to the screens. */
    private void signIn() {
        // Logs in with the seeded phone number and password and blocks on the answer, so the token
        // is set before any screen starts.
        ConstantUtil.TOKEN = ApiStore.createApi(ApiService.class)
                .login_password("android", "13800000001", "123456").blockingFirst().getData().getToken();
    }

    /** The laid-out row at this adapter position. */
    static View row(RecyclerView rv, int position) {
        // Measures and lays out the list at 1080 x 1920 so the rows in view are bound. It returns
        // that row's view, or null when the position is out of view or not loaded yet.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
