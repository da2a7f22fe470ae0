package com.welrolor.winesbook.ui.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.detail.DetailsPageActivity;
import com.welrolor.winesbook.util.ConstantUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.welrolor.winesbook.ui.my.CenterListsTest.lay;
import static com.welrolor.winesbook.ui.my.CenterListsTest.row;
import static com.welrolor.winesbook.ui.my.CenterListsTest.size;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourite wines, brands and lists, and follows, as the user marked them through index/Common.
 */
public class CollectionsTest extends StandInTest {
    private ApiService api;

    @Before
    public void signIn() {
        synchronized (server.lock()) {
            ConstantUtil.TOKEN = server.store().issueToken(server.store().byId("users", 1), "android");
        }
        api = ApiStore.createApi(ApiService.class);
    }

    @Test
    public void favouriteWinesListNewestFirstUnfavouriteAndOpen() throws Exception {
        api.favorite(ConstantUtil.TOKEN, "android", "1", "1").blockingFirst();
        api.favorite(ConstantUtil.TOKEN, "android", "1", "4").blockingFirst();
        CollectionOneActivity activity = Robolectric.buildActivity(CollectionOneActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> size(rv) >= 2);
        assertEquals("白马之路夏布利干白2018", text(row(rv, 0), R.id.name));
        assertEquals("拉图庄园正牌干红2015", text(row(rv, 1), R.id.name));

        View heart = row(rv, 0).findViewById(R.id.btn_ck);
        assertTrue(heart.isSelected());
        heart.performClick();
        await(() -> !heart.isSelected());
        assertFalse(server.store().has("favorite_1", "1", "4"));

        row(rv, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }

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

    @Test
    public void aFavouriteListIsUnfavouritedFromItsMenu() throws Exception {
        api.favorite(ConstantUtil.TOKEN, "android", "3", "102").blockingFirst();
        CollectionThreeActivity activity = Robolectric.buildActivity(CollectionThreeActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> size(rv) == 1);
        assertEquals("送礼不出错的高端红酒", text(row(rv, 0), R.id.title_name));

        row(rv, 0).findViewById(R.id.btn_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(activity.getString(R.string.evaluate3), text(menu.getContentView(), R.id.btn_collection));
        menu.getContentView().findViewById(R.id.btn_collection).performClick();
        await(() -> !server.store().has("favorite_3", "1", "102"));

        await(() -> {
            // The menu is built on each tap from the row's state, which the answer updates.
            row(rv, 0).findViewById(R.id.btn_more).performClick();
            return activity.getString(R.string.evaluate2).equals(
                    text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.btn_collection));
        });
    }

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

        View follow = row(companies, 0).findViewById(R.id.btn_follow);
        assertEquals(activity.getString(R.string.data3), text(row(companies, 0), R.id.btn_follow));
        follow.performClick();
        await(() -> !follow.isSelected());
        assertFalse(server.store().has("concern_1", "1", "2"));
    }
}
