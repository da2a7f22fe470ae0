/*
 * Checks the favourite and follow screens against the test server: each test signs in user 1,
 * marks items through the API or seeds the store directly, builds the activity with Robolectric,
 * waits until its list holds rows, then taps row controls and checks both the row's state and the
 * server's store. The token set in ConstantUtil.TOKEN before each test is what the API calls and
 * the screens' own requests run as, and direct store changes from the test thread are made under
 * server.lock().
 */
package com.welrolor.winesbook.ui.my;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.detail.DetailsPageActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.welrolor.winesbook.ui.my.CenterListsTest.copiesInUserList;
import static com.welrolor.winesbook.ui.my.CenterListsTest.lay;
import static com.welrolor.winesbook.ui.my.CenterListsTest.row;
import static com.welrolor.winesbook.ui.my.CenterListsTest.scrollOff;
import static com.welrolor.winesbook.ui.my.CenterListsTest.size;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourite wines, brands and lists, and follows, as the user marked them through index/Common.
 */
public class CollectionsTest extends StandInTest {
    /**
     * Built after the token is issued, and used to favourite or follow items as user 1 before a
     * screen opens, so the screen finds them on its first load.
     */
    private ApiService api;

    /**
     * Runs before each test, so every test starts with a fresh token for user 1 issued for the
     * "android" device type.
     */
    @Before
    public void signIn() {
        synchronized (server.lock()) {
            ConstantUtil.TOKEN = server.store().issueToken(server.store().byId("users", 1), "android");
        }
        // The API is created per test, after the token exists.
        api = ApiStore.createApi(ApiService.class);
    }

    /**
     * Wine 1 is favourited before wine 4, so newest first puts wine 4 at row 0 and wine 1 at row
     * 1; the unfavourite check and the opened id both rest on that order.
     */
    @Test
    public void favouriteWinesListNewestFirstUnfavouriteAndOpen() throws Exception {
        api.favorite(ConstantUtil.TOKEN, "android", "1", "1").blockingFirst();
        api.favorite(ConstantUtil.TOKEN, "android", "1", "4").blockingFirst();
        CollectionOneActivity activity = Robolectric.buildActivity(CollectionOneActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> size(rv) >= 2);
        assertEquals("白马之路夏布利干白2018", text(row(rv, 0), R.id.name));
        assertEquals("拉图庄园正牌干红2015", text(row(rv, 1), R.id.name));

        // The heart starts selected because every row in this list is a favourite; after the click
        // the test waits for the answer to clear it, then checks that the store dropped wine 4
        // from favorite_1.
        View heart = row(rv, 0).findViewById(R.id.btn_ck);
        assertTrue(heart.isSelected());
        heart.performClick();
        await(() -> !heart.isSelected());
        assertFalse(server.store().has("favorite_1", "1", "4"));

        // The next started activity is the details page, carrying the tapped row's wine id "1" as
        // the string extra "id".
        row(rv, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }

    /**
     * Id 2 is favourited both as kind 1 and as kind 2, yet the brand list shows one row;
     * unfavouriting it must remove only the favorite_2 entry and leave favorite_1 in place,
     * proving the call named the brand kind.
     */
    @Test
    public void aFavouriteBrandIsUnfavouritedAsABrand() throws Exception {
        api.favorite(ConstantUtil.TOKEN, "android", "1", "2").blockingFirst();
        api.favorite(ConstantUtil.TOKEN, "android", "2", "2").blockingFirst();
        CollectionTwoActivity activity = Robolectric.buildActivity(CollectionTwoActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> size(rv) == 1);
        assertEquals("白马之路", text(row(rv, 0), R.id.name));

        View heart = row(rv, 0).findViewById(R.id.btn_ck);
        heart.performClick();
        await(() -> !heart.isSelected());
        assertFalse(server.store().has("favorite_2", "1", "2"));
        assertTrue(server.store().has("favorite_1", "1", "2"));
    }

    /**
     * Ten copies make the list taller than the 300 px screen scrollOff lays out, so row 0 can
     * leave the screen while its unfavourite request is still out; the test then waits on the
     * adapter's data item, and the row laid out again must show the answer.
     */
    @Test
    public void aBrandScrolledOffBeforeItsAnswerShowsTheAnswerWhenBack() throws Exception {
        copiesInUserList(server, "brands", "favorite_2", 10);
        CollectionTwoActivity activity = Robolectric.buildActivity(CollectionTwoActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> size(rv) == 10);
        row(rv, 0).findViewById(R.id.btn_ck).performClick();
        scrollOff(rv);
        await(() -> activity.adapter.getItem(0).getIs_favorite() == 0);
        assertFalse(row(rv, 0).findViewById(R.id.btn_ck).isSelected());
        assertFalse(server.store().has("favorite_2", "1", activity.adapter.getItem(0).getId()));
    }

    @Test
    public void aPageThatFailsToLoadSaysSoAtTheFootOfEachList() throws Exception {
        // Six pages: the lists load the next ones by themselves only while their last rows show.
        copiesInUserList(server, "brands", "favorite_2", 60);
        // Every list gets sixty entries in its own store list: favourite brands, favourite lists,
        // followed companies and followed winemakers.
        copiesInUserList(server, "rec_lists", "favorite_3", 60);
        copiesInUserList(server, "companies", "concern_1", 60);
        copiesInUserList(server, "winemakers", "concern_2", 60);
        // The follow screen holds its two lists in a pager, which must be laid out before both
        // pages exist as its children.
        RecyclerView brands = Robolectric.buildActivity(CollectionTwoActivity.class).setup().get().findViewById(R.id.rv);
        RecyclerView lists = Robolectric.buildActivity(CollectionThreeActivity.class).setup().get().findViewById(R.id.rv);
        ViewPager vp = Robolectric.buildActivity(FollowActivity.class).setup().get().findViewById(R.id.vp);
        lay(vp);
        RecyclerView companies = (RecyclerView) vp.getChildAt(0);
        RecyclerView winemakers = (RecyclerView) vp.getChildAt(1);
        // At least 20 rows in every list means each has loaded past its first page, so a later
        // page load is under way or due.
        await(() -> size(brands) >= 20 && size(lists) >= 20 && size(companies) >= 20 && size(winemakers) >= 20);
        // With the server stopped, the next page request of each list fails, and the test waits
        // for each footer to show FAILED.
        server.stop();
        await(() -> FAILED.equals(footer(brands)));
        await(() -> FAILED.equals(footer(lists)));
        await(() -> FAILED.equals(footer(companies)));
        await(() -> FAILED.equals(footer(winemakers)));
    }

    /**
     * List 102 is favourited as kind 3, so the favourite-lists screen opens with exactly that one
     * row.
     */
    @Test
    public void aFavouriteListIsUnfavouritedFromItsMenu() throws Exception {
        api.favorite(ConstantUtil.TOKEN, "android", "3", "102").blockingFirst();
        CollectionThreeActivity activity = Robolectric.buildActivity(CollectionThreeActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> size(rv) == 1);
        assertEquals("送礼不出错的高端红酒", text(row(rv, 0), R.id.title_name));

        // The row's more button opens a popup; while the list is a favourite its collect entry
        // reads evaluate3.
        row(rv, 0).findViewById(R.id.btn_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(activity.getString(R.string.evaluate3), text(menu.getContentView(), R.id.btn_collection));
        menu.getContentView().findViewById(R.id.btn_collection).performClick();
        // Tapping the collect entry must remove list 102 from favorite_3 on the server.
        await(() -> !server.store().has("favorite_3", "1", "102"));

        // Once the answer has come back, a fresh menu must offer evaluate2, showing the row itself
        // now counts as not favourited.
        await(() -> {
            // The menu is built on each tap from the row's state, which the answer updates.
            row(rv, 0).findViewById(R.id.btn_more).performClick();
            return activity.getString(R.string.evaluate2).equals(
                    text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.btn_collection));
        });

        // Moments gets the list's web link.
        ShareAction.lastShared = null;
        // The share entry opens a second popup, from which the Moments entry is chosen; lastShared
        // is cleared first so the wait below sees only this share.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_pengyouquan).performClick();
        await(() -> ShareAction.lastShared != null);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastPlatform);
        // The expected link is built from the server's own port, so the test holds whatever port
        // the server was given.
        assertEquals("http://127.0.0.1:" + server.port() + "/share/4/102", ShareAction.lastShared.toUrl());
    }

    /**
     * Company 2 is followed as kind 1 and winemaker 3 as kind 2, giving one row in each pager
     * page.
     */
    @Test
    public void followedCompaniesAndWinemakersShowAndUnfollow() throws Exception {
        api.concern(ConstantUtil.TOKEN, "android", "1", "2").blockingFirst();
        api.concern(ConstantUtil.TOKEN, "android", "2", "3").blockingFirst();
        FollowActivity activity = Robolectric.buildActivity(FollowActivity.class).setup().get();
        android.support.v4.view.ViewPager vp = activity.findViewById(R.id.vp);
        lay(vp);
        RecyclerView companies = (RecyclerView) vp.getChildAt(0);
        RecyclerView winemakers = (RecyclerView) vp.getChildAt(1);
        await(() -> size(companies) == 1 && size(winemakers) == 1);
        assertEquals("托斯卡纳安蒂诺酒庄", text(row(companies, 0), R.id.name));
        assertEquals("张立", text(row(winemakers, 0), R.id.name));

        // A followed company's button reads data3; after unfollowing it reads data2 and the store
        // no longer has the company in concern_1.
        View follow = row(companies, 0).findViewById(R.id.btn_follow);
        assertEquals(activity.getString(R.string.data3), text(row(companies, 0), R.id.btn_follow));
        follow.performClick();
        await(() -> !follow.isSelected());
        assertFalse(server.store().has("concern_1", "1", "2"));
        assertEquals(activity.getString(R.string.data2), text(row(companies, 0), R.id.btn_follow));

        // Refused once the session has ended on the server: the row stays as it is and says why.
        synchronized (server.lock()) {
            // Dropping user 1's tokens makes the token the app still holds invalid, so the next
            // follow request is refused.
            server.store().dropTokens("1");
        }
        // The refused follow must leave the button unselected and labelled data2, with the
        // server's message shown as a toast.
        follow.performClick();
        await(() -> "Please sign in first".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(follow.isSelected());
        assertEquals(activity.getString(R.string.data2), text(row(companies, 0), R.id.btn_follow));
    }
}
