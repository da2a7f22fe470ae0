/*
 * Tests the brand page DrandActivity and BrandDetailsActivity against the server of StandInTest,
 * with user 1 signed in before each test. DrandActivity holds one RecyclerView per tab in its
 * ViewPager vp. page() finds a tab by its DrandAdapter position value, and layout() lays views out
 * at 1080×1920 so rows get bound and their clicks work. Tests check tab contents, paging,
 * favourites and follows by reading the store through has(), which always asks about user 1, and
 * they check navigation through the intents Robolectric records. Some tests stop the server to see
 * how the screens take failed requests, and one restarts it on the same port.
 */
package com.welrolor.winesbook.ui.brand;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.adapter.DrandAdapter;
import com.welrolor.winesbook.data.IndexBean;
import com.welrolor.winesbook.ui.detail.DetailsPageActivity;
import com.welrolor.winesbook.ui.enterprise.EnterpriseActivity;
import com.welrolor.winesbook.util.ConstantUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrandPagesTest extends StandInTest {

    @Before
    public void signIn() {
        synchronized (server.lock()) {
            ConstantUtil.TOKEN = server.store().issueToken(server.store().byId("users", 1), "android");
        }
    }

    @Test
    public void brandPageListsTheTabsWinesAndFavouritesToggle() throws Exception {
        final DrandActivity activity = open();
        assertEquals("拉图庄园", text(activity, R.id.name));
        // The tab with status 1 lists brand 1's wines 1 and 2.
        RecyclerView onSale = page(activity, 1);
        await(() -> ids(onSale).equals(Arrays.asList("1", "2")));
        // vp moves to item 2 and is laid out again so that the tab with status 3 exists for page()
        // to find; that tab lists wine 3 alone.
        activity.vp.setCurrentItem(2, false);
        layout(activity.vp);
        RecyclerView discontinued = page(activity, 3);
        await(() -> ids(discontinued).equals(Arrays.asList("3")));

        // btn_xinxin favourites the brand itself, so ivXinxin turns selected and brand id 1 lands
        // in favorite_2, while a wine's heart below goes to favorite_1.
        activity.findViewById(R.id.btn_xinxin).performClick();
        await(() -> activity.ivXinxin.isSelected());
        assertTrue(has("favorite_2", "1"));

        // The heart view only shows the state through isSelected; its parent is the view that
        // takes the click.
        View heart = onSale.getChildAt(1).findViewById(R.id.xinxin);
        assertFalse(heart.isSelected());
        ((View) heart.getParent()).performClick();
        await(heart::isSelected);
        assertTrue(has("favorite_1", "2"));

        onSale.getChildAt(0).performClick();
        // Tapping the first row starts DetailsPageActivity with the wine's id as the "id" extra.
        Intent wine = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsPageActivity.class.getName(), wine.getComponent().getClassName());
        assertEquals("1", wine.getStringExtra("id"));
    }

    @Test
    public void aTabLoadsItsNextPageAtTheEnd() throws Exception {
        // Page 1 brings 10 rows; laying the tab out reaches its end and loads page 2, so 10 + 2
        // rows make the 12 awaited, and onePage and oneTotalPage both end at 2.
        copies("wines", 1, 10);
        final DrandActivity activity = open();
        RecyclerView onSale = page(activity, 1);
        await(() -> ((DrandAdapter) onSale.getAdapter()).getData().size() == 12);
        assertEquals(2, activity.onePage);
        assertEquals(2, activity.oneTotalPage);
    }

    @Test
    public void brandDetailsShowAndFollowingTheCompanyToggles() throws Exception {
        DrandActivity drand = open();
        drand.findViewById(R.id.btn_drand).performClick();
        // The intent recorded from btn_drand is replayed to build BrandDetailsActivity for brand
        // 1.
        Intent intent = shadowOf(drand).getNextStartedActivity();
        final BrandDetailsActivity activity = Robolectric.buildActivity(BrandDetailsActivity.class, intent).setup().get();
        await(() -> activity.brandDetailsAdapter.getData().size() == 3);
        assertEquals("拉图庄园", activity.name.getText().toString());
        assertEquals("波尔多拉图酒业集团", activity.companyName.getText().toString());
        // Opening the details also puts brand 1 into history_brand.
        assertTrue(has("history_brand", "1"));

        // The follow label becomes drand4 once followed and goes back to drand3 after the second
        // tap, while concern_1 gains and loses id 1.
        activity.btnFollow.performClick();
        await(() -> activity.getString(R.string.drand4).equals(activity.btnFollow.getText().toString()));
        assertTrue(has("concern_1", "1"));
        activity.btnFollow.performClick();
        await(() -> activity.getString(R.string.drand3).equals(activity.btnFollow.getText().toString()));
        assertFalse(has("concern_1", "1"));

        activity.companyName.performClick();
        // Tapping the company name starts EnterpriseActivity with company id 1 as its "id" extra.
        Intent company = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnterpriseActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("1", company.getStringExtra("id"));
    }

    @Test
    public void aRowScrolledAwayBeforeItsFavouriteAnswerShowsItOnceBack() throws Exception {
        final DrandActivity activity = open();
        RecyclerView onSale = page(activity, 1);
        await(() -> ids(onSale).equals(Arrays.asList("1", "2")));
        ((View) onSale.getChildAt(1).findViewById(R.id.xinxin).getParent()).performClick();
        // The heart of the second row is tapped first, then the list is shrunk to 50 px high so
        // that row loses its view before the answer comes.
        onSale.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        onSale.layout(0, 0, 1080, 50); // the second row is no longer laid out
        // The answer has to land in the adapter's data, not only in the view that sent it; the
        // next full layout rebinds row 1 from that data, so its heart shows selected.
        await(() -> ((DrandAdapter) onSale.getAdapter()).getData().get(1).getIs_favorite() == 1);
        layout(onSale);
        assertTrue(onSale.getChildAt(1).findViewById(R.id.xinxin).isSelected());
    }

    @Test
    public void aTabsFailedPageSaysSo() throws Exception {
        copies("wines", 1, 10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrandActivity.class).putExtra("id", "1");
        final DrandActivity activity = Robolectric.buildActivity(DrandActivity.class, intent).setup().get();
        // left at the screen's own size, the tab shows too few rows to ask for page 2 by itself
        await(() -> activity.vp.getChildCount() > 0 && ((DrandAdapter) ((RecyclerView) activity.vp.getChildAt(0)).getAdapter()).getData().size() == 10);
        RecyclerView onSale = (RecyclerView) activity.vp.getChildAt(0);
        // With the server stopped, the page-2 request that the layout below sets off fails.
        server.stop();
        onSale.scrollToPosition(10);
        layout(onSale); // the rows near the end ask for page 2
        // Position 10 is the footer after the ten wines of page 1, and its second child holds the
        // load-more text, which must turn to FAILED.
        View footer = onSale.findViewHolderForAdapterPosition(10).itemView;
        await(() -> FAILED.equals(((TextView) ((ViewGroup) footer).getChildAt(1)).getText().toString()));
    }

    @Test
    public void brandDetailsThatFailedToComeTakeNoFavouriteAndAGuestsFollowIsNotShownAsDone() throws Exception {
        DrandActivity drand = open();
        drand.findViewById(R.id.btn_drand).performClick();
        Intent intent = shadowOf(drand).getNextStartedActivity();
        // The port is kept so that the server started again below listens where the first one did.
        int port = server.port();
        server.stop();
        // This screen's details request fails, so it holds no brand data.
        BrandDetailsActivity failed = Robolectric.buildActivity(BrandDetailsActivity.class, intent).setup().get();
        settle();
        server = StandInServer.start(port);
        // The token is cleared so the guest screen loads without sign-in and its follow tap goes
        // out unsigned.
        ConstantUtil.TOKEN = null;
        final BrandDetailsActivity guest = Robolectric.buildActivity(BrandDetailsActivity.class, intent).setup().get();
        await(() -> guest.brandDetailsAdapter.getData().size() == 3);
        guest.btnFollow.performClick();
        // Signing in again before the failed screen's favourite tap shows that a screen with no
        // brand adds nothing to favorite_2 even with a token, and the guest's label must stay
        // drand3.
        signIn();
        failed.btnCollection.performClick();
        settle();
        assertFalse(has("favorite_2", "1"));
        assertEquals(guest.getString(R.string.drand3), guest.btnFollow.getText().toString());
    }

    /** Lets any answer on its way reach the screens. */
    private static void settle() throws Exception {
        // Fifty rounds of a 40 ms sleep followed by draining the main looper give about two
        // seconds for answers from other threads to post and run.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(40);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Ten more of brand 1's wines on sale, so that its first tab has two pages. */
    /** Brand 1's page, once its header has come. */
    private DrandActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrandActivity.class).putExtra("id", "1");
        final DrandActivity activity = Robolectric.buildActivity(DrandActivity.class, intent).setup().get();
        // vp is laid out first so that its tabs get created, and ids turning non-null is the sign
        // waited for.
        layout(activity.vp);
        await(() -> activity.ids != null);
        return activity;
    }

    /** The laid-out list of the tab with that status. */
    private static RecyclerView page(DrandActivity activity, int status) {
        // Only the tabs vp has already created are searched, so a status whose tab is not made yet
        // throws AssertionError, which is why the first test lays vp out after moving it.
        for (int i = 0; i < activity.vp.getChildCount(); i++) {
            RecyclerView rv = (RecyclerView) activity.vp.getChildAt(i);
            if (((DrandAdapter) rv.getAdapter()).position == status) {
                layout(rv);
                return rv;
            }
        }
        throw new AssertionError("no page for status " + status);
    }

    private static List<String> ids(RecyclerView rv) {
        // The list is laid out on every call, so inside await each poll also binds rows from data
        // that has just arrived.
        layout(rv);
        List<String> ids = new ArrayList<>();
        for (IndexBean.List wine : ((DrandAdapter) rv.getAdapter()).getData()) {
            ids.add(wine.getId());
        }
        return ids;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Always asks about user 1, the user signIn gives a token for.
     */
    private boolean has(String list, String id) {
        synchronized (server.lock()) {
            return server.store().has(list, "1", id);
        }
    }
}
