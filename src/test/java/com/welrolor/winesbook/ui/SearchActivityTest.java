/*
 * Drives SearchActivity under Robolectric against the server held by StandInTest, checking the
 * default keyword tags, the suggest-then-pick flow that turns suggestion rows into result rows,
 * switching search tabs on a picked name, and following a company from its result row. Each test
 * builds the activity, changes its views directly and waits with await for the asynchronous
 * answers. It reads or seeds the server's store only inside server.lock(). Signing in means
 * putting a token into ConstantUtil.TOKEN, which the later requests then carry.
 */
package com.welrolor.winesbook.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.util.ConstantUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends StandInTest {

    @Test
    public void defaultKeywordsShowHotHistoryAndGuesses() throws Exception {
        signIn();
        // The history entry is seeded before the activity is built, so the activity's first load
        // already finds one term for user 1.
        synchronized (server.lock()) {
            server.store().remember("search_history_1", "1", "夏布利");
        }
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Only the history flow is awaited; the recommend and guess flows are read right after it.
        await(() -> activity.flowHistory.getChildCount() == 1);
        assertEquals("夏布利", tag(activity.flowHistory, 0));
        assertEquals("拉图庄园正牌干红2015", tag(activity.flowRecommend, 0));
        assertTrue(activity.flowGuess.getChildCount() > 0);
    }

    @Test
    public void typingSuggestsAndPickingOneListsItsResultsEachTime() throws Exception {
        signIn();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.tvName.setText("白马");
        // Three rows come back for "白马", and the first is checked to be of item type 1, the
        // suggestion row.
        await(() -> activity.searchAdapter.getData().size() == 3);
        assertEquals(1, activity.searchAdapter.getItem(0).getItemType());
        // Picking the suggestion at position 1 replaces the list with that suggestion's results,
        // so the wait is for a single row of type 2.
        row(activity.rv, 1).findViewById(R.id.search_layout).performClick();
        await(() -> activity.searchAdapter.getData().size() == 1 && activity.searchAdapter.getItem(0).getItemType() == 2);
        assertEquals("白马之路一级园干白2017", activity.searchAdapter.getItem(0).getName());
        // The price is read from the bound row view, not the data, so it also checks how the
        // adapter formats it.
        assertEquals("680.00", text(row(activity.rv, 0), R.id.tv_price));
        // The picked name is now at the head of user 1's search history.
        synchronized (server.lock()) {
            assertEquals("白马之路一级园干白2017", server.store().ids("search_history_1", "1").get(0));
        }

        activity.tvName.setText("霞多丽"); // a second term: its pick asks for page 1 again
        // Typing a new term brings back one suggestion row of type 1, replacing the earlier result
        // row.
        await(() -> activity.searchAdapter.getData().size() == 1 && activity.searchAdapter.getItem(0).getItemType() == 1);
        row(activity.rv, 0).findViewById(R.id.search_layout).performClick();
        await(() -> activity.searchAdapter.getItem(0).getItemType() == 2);
        assertEquals("贺兰晴雪霞多丽干白2018", activity.searchAdapter.getItem(0).getName());
    }

    @Test
    public void switchingTabOnResultsSearchesThePickedNameThere() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // btn2 switches to the tab whose picked suggestion gives a type-3 result row; no sign-in
        // is made in this test.
        activity.btn2.performClick();
        activity.tvName.setText("白马");
        await(() -> activity.searchAdapter.getData().size() == 1);
        row(activity.rv, 0).findViewById(R.id.search_layout).performClick();
        await(() -> activity.searchAdapter.getItem(0).getItemType() == 3);
        activity.btn1.performClick(); // the wines of the brand picked
        // Three type-2 rows replace the type-3 row, and only the first name is checked to start
        // with the picked brand.
        await(() -> activity.searchAdapter.getData().size() == 3 && activity.searchAdapter.getItem(0).getItemType() == 2);
        assertTrue(activity.searchAdapter.getItem(0).getName().startsWith("白马之路"));
    }

    @Test
    public void followingACompanyFromItsResultTogglesIt() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.btn3.performClick();
        activity.tvName.setText("贺兰");
        await(() -> activity.searchAdapter.getData().size() == 1);
        row(activity.rv, 0).findViewById(R.id.search_layout).performClick();
        await(() -> activity.searchAdapter.getItem(0).getItemType() == 4);
        row(activity.rv, 0).findViewById(R.id.btn_follow).performClick(); // signed out: refused
        // A refused follow gives nothing to await, so the test sleeps and drains the main looper
        // before checking that the label is still drand3.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(activity.getString(R.string.drand3), text(row(activity.rv, 0), R.id.btn_follow));
        // The token set now is carried by the next follow request, as the wait for drand4 below
        // shows.
        signIn();
        row(activity.rv, 0).findViewById(R.id.btn_follow).performClick();
        await(() -> activity.getString(R.string.drand4).equals(text(row(activity.rv, 0), R.id.btn_follow)));
        synchronized (server.lock()) {
            // Id 3 is now in user 1's concern_1 list, and the next click takes it out again.
            assertTrue(server.store().has("concern_1", "1", "3"));
        }
        row(activity.rv, 0).findViewById(R.id.btn_follow).performClick();
        await(() -> activity.getString(R.string.drand3).equals(text(row(activity.rv, 0), R.id.btn_follow)));
        synchronized (server.lock()) {
            assertFalse(server.store().has("concern_1", "1", "3"));
        }
    }

    /**
     * Issues a token for the users entry with id 1 on the "android" channel and keeps it in the
     * static ConstantUtil.TOKEN for the activity's requests.
     */
    private void signIn() {
        synchronized (server.lock()) {
            ConstantUtil.TOKEN = server.store().issueToken(server.store().byId("users", 1), "android");
        }
    }

    /**
     * Reads the first child of the i-th tag view; each tag must be a ViewGroup whose first child
     * is a TextView, or the casts throw ClassCastException.
     */
    private static String tag(TagFlowLayout flow, int i) {
        return ((TextView) ((ViewGroup) flow.getChildAt(i)).getChildAt(0)).getText().toString();
    }

    /** The laid-out row view at that position. */
    static View row(RecyclerView rv, int position) {
        // Measures and lays out at 1080×1920 so that the holders on screen are bound; a position
        // outside that area has no holder, and reading its itemView then throws
        // NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
