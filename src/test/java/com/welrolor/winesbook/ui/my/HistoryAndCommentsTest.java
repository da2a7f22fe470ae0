/*
 * Checks the history screen's seven tabs and the user's own comments screen against the test
 * server, signed in as user 1 before each test. History entries are written straight into the
 * store with remember, the history activity's pager is laid out so every tab fragment has a view,
 * and each tab's RecyclerView is reached through its fragment with the list helper. Tests then tap
 * row buttons and popup entries, wait for the server's answer, and check the row and the store;
 * the last test deletes one comment and then all of the user's comments.
 */
package com.welrolor.winesbook.ui.my;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.data.HistoryrMasterBean;
import com.welrolor.winesbook.ui.find.UpDateActivity;
import com.welrolor.winesbook.ui.my.fragment.BrandFragment;
import com.welrolor.winesbook.ui.my.fragment.OtherFragment;
import com.welrolor.winesbook.ui.my.fragment.WineListFragment;
import com.welrolor.winesbook.ui.my.fragment.WinemakerFragment;
import com.welrolor.winesbook.util.ConstantUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static com.welrolor.winesbook.ui.my.CenterListsTest.copiesInUserList;
import static com.welrolor.winesbook.ui.my.CenterListsTest.lay;
import static com.welrolor.winesbook.ui.my.CenterListsTest.row;
import static com.welrolor.winesbook.ui.my.CenterListsTest.scrollOff;
import static com.welrolor.winesbook.ui.my.CenterListsTest.size;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The seven history tabs and the user's own comments.
 */
public class HistoryAndCommentsTest extends StandInTest {

    /**
     * Runs before each test, giving user 1 a fresh token for the "android" device type.
     */
    @Before
    public void signIn() {
        synchronized (server.lock()) {
            ConstantUtil.TOKEN = server.store().issueToken(server.store().byId("users", 1), "android");
        }
    }

    /**
     * Each pair is a history store list and the id of one item user 1 viewed in it, written under
     * the server lock.
     */
    @Test
    public void eachHistoryTabShowsItsKind() throws Exception {
        String[][] viewed = {{"history_brand", "3"}, {"history_wine", "2"}, {"history_company", "1"},
                {"history_rec", "103"}, {"history_expert", "2"}, {"history_master", "2"}, {"history_article", "3"}};
        synchronized (server.lock()) {
            for (String[] v : viewed) server.store().remember(v[0], "1", v[1]);
        }
        // Expected texts in the same order as the viewed pairs; the list tab shows its text in
        // title_name, the others in name.
        String[] shown = {"安蒂诺", "拉图庄园副牌干红2016", "波尔多拉图酒业集团", "百元价位性价比之选",
                "陈静", "马可·罗西", "葡萄酒资讯"};
        int[] field = {R.id.name, R.id.name, R.id.name, R.id.title_name, R.id.name, R.id.name, R.id.name};
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Laying the pager out creates the tab views; only fragments that have a view are counted,
        // and all seven must.
        lay(activity.findViewById(R.id.vp));
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null) tabs.add(f);
        }
        assertEquals(7, tabs.size());
        // The check assumes the fragment manager lists the tabs in the same order as the viewed
        // pairs, so tab i pairs with shown[i] and field[i].
        for (int i = 0; i < 7; i++) {
            RecyclerView rv = tabs.get(i).getView().findViewById(R.id.rv);
            await(() -> size(rv) >= 1);
            // Exactly one row after the wait shows each tab loaded only its own single entry, with
            // nothing duplicated.
            assertEquals(1, size(rv));
            assertEquals(shown[i], text(row(rv, 0), field[i]));
        }
    }

    /**
     * Brand 3 starts in history but not in favourites, so tapping its heart must select it and add
     * it to favorite_2.
     */
    @Test
    public void aViewedBrandsHeartFavouritesItAndAViewedArticleOpensItsPage() throws Exception {
        synchronized (server.lock()) {
            server.store().remember("history_brand", "1", "3");
            server.store().remember("history_article", "1", "3");
        }
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        lay(activity.findViewById(R.id.vp));
        RecyclerView brands = list(activity, BrandFragment.class);
        RecyclerView articles = list(activity, OtherFragment.class);
        await(() -> size(brands) == 1 && size(articles) == 1);
        row(brands, 0).findViewById(R.id.btn_ck).performClick();
        await(() -> row(brands, 0).findViewById(R.id.btn_ck).isSelected());
        synchronized (server.lock()) {
            assertTrue(server.store().has("favorite_2", "1", "3"));
        }
        // The article row opens UpDateActivity with the article's id "3" in the extras bundle.
        row(articles, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpDateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getExtras().getString("id"));
    }

    /**
     * The reverse of unfavouriting from the favourites screen: a viewed list that is not a
     * favourite offers evaluate2, and after the tap the menu must offer evaluate3.
     */
    @Test
    public void aViewedListIsFavouritedFromItsMenu() throws Exception {
        synchronized (server.lock()) {
            server.store().remember("history_rec", "1", "103");
        }
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        lay(activity.findViewById(R.id.vp));
        RecyclerView rv = list(activity, WineListFragment.class);
        await(() -> size(rv) == 1);
        row(rv, 0).findViewById(R.id.btn_more).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(activity.getString(R.string.evaluate2), text(menu, R.id.btn_collection));
        menu.findViewById(R.id.btn_collection).performClick();
        // The menu is reopened on each poll until its label changes, since the entry is read from
        // the row's state when the menu opens.
        await(() -> {
            // The menu is built on each tap from the row's state, which the answer updates.
            row(rv, 0).findViewById(R.id.btn_more).performClick();
            return activity.getString(R.string.evaluate3).equals(
                    text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.btn_collection));
        });
        // The store must then hold list 103 under favorite_3.
        assertTrue(server.store().has("favorite_3", "1", "103"));
    }

    @Test
    public void aViewedWinemakerGoesToMomentsAsItsWebLinkAndALikeScrolledOffShowsWhenBack() throws Exception {
        // Ten winemaker copies in history make the list longer than the 300 px screen used by
        // scrollOff.
        copiesInUserList(server, "winemakers", "history_master", 10);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        lay(activity.findViewById(R.id.vp));
        RecyclerView rv = list(activity, WinemakerFragment.class);
        await(() -> size(rv) == 10);
        // The first data item is kept, so the like check can wait on the same object the adapter
        // holds.
        HistoryrMasterBean.List first = (HistoryrMasterBean.List) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getItem(0);
        ShareAction.lastShared = null;
        row(rv, 0).findViewById(R.id.btn_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_pengyouquan).performClick();
        await(() -> ShareAction.lastShared != null);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastPlatform);
        // The Moments link ends in the id of the first winemaker, under the share path used for
        // this kind.
        assertEquals("http://127.0.0.1:" + server.port() + "/share/6/" + first.getId(), ShareAction.lastShared.toUrl());

        // The like is tapped and the row scrolled off before the answer arrives; after it does,
        // the row laid out again must show the like selected and the count "26".
        row(rv, 0).findViewById(R.id.btn_zan).performClick();
        scrollOff(rv);
        await(() -> first.getIs_good() == 1);
        assertTrue(row(rv, 0).findViewById(R.id.iv_zan).isSelected());
        assertEquals("26", text(row(rv, 0), R.id.zan_number));
    }

    @Test
    public void aPageThatFailsToLoadSaysSoAtTheFootOfTheListAndWinemakerTabs() throws Exception {
        // Six pages: the lists load the next ones by themselves only while their last rows show.
        copiesInUserList(server, "rec_lists", "history_rec", 60);
        copiesInUserList(server, "winemakers", "history_master", 60);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        lay(activity.findViewById(R.id.vp));
        RecyclerView lists = list(activity, WineListFragment.class);
        RecyclerView winemakers = list(activity, WinemakerFragment.class);
        // At least 20 rows means both tabs have loaded past their first page; stopping the server
        // then makes the next page load fail.
        await(() -> size(lists) >= 20 && size(winemakers) >= 20);
        server.stop();
        await(() -> FAILED.equals(footer(lists)));
        await(() -> FAILED.equals(footer(winemakers)));
    }

    /**
     * Returns the list of the first fragment of that class; if the activity has none the test
     * fails with an AssertionError naming the tab.
     */
    private static RecyclerView list(HistoryActivity activity, Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.rv);
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /**
     * User 1 starts with seven comments: the wait needs at least seven, and one deletion leaves
     * six.
     */
    @Test
    public void myCommentsOpenTheirSubjectAndDeleteOneThenAll() throws Exception {
        MyCommentActivity activity = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> size(rv) >= 7);
        assertEquals("原来醒酒还有这么多讲究。", text(row(rv, 0), R.id.title));
        // Row 0 is a comment on article 2, so tapping it opens UpDateActivity with id "2".
        row(rv, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpDateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getExtras().getString("id"));

        // btn_set switches the list to selecting; marking row 0 makes btn_ok's label contain the
        // count 1.
        activity.findViewById(R.id.btn_set).performClick();
        row(rv, 0).findViewById(R.id.btn_set_ok).performClick();
        assertTrue(((Button) activity.findViewById(R.id.btn_ok)).getText().toString().contains("1"));
        shadowOf(getMainLooper()).idle(); // ButterKnife takes one click a frame
        activity.findViewById(R.id.btn_ok).performClick();
        // Deleting the marked comment removes comment 11 from the store and the list shrinks to
        // six, so the next comment moves up to row 0.
        await(() -> server.store().byId("comments", 11) == null && size(rv) == 6);
        assertEquals("终于看懂酒标了，收藏。", text(row(rv, 0), R.id.title));

        // Emptying removes every comment of user 1; the five left in the store, the first of them
        // by user 2, show other users' comments are kept.
        activity.findViewById(R.id.btn_empty).performClick();
        await(() -> server.store().where("comments", "user_id", "1").size() == 0);
        assertEquals(5, server.store().list("comments").size());
        assertEquals("2", Store.str(server.store().list("comments").get(0).getAsJsonObject(), "user_id"));
    }
}
