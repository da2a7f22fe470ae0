/*
 * Tests DetailsPageActivity, the wine detail page, and PopActivity, its full-screen picture
 * viewer, against the server of StandInTest. The static helpers are shared with
 * AttributeActivityTest in the same package. signIn logs in through the app's own ApiService, open
 * builds a page and waits until it is filled, tabs reads the tab titles, and click drains the main
 * looper after a tap. The tests cover tabs built from the wine's attributes, the visit record,
 * favourite toggling, sharing, the panorama viewer, tabs that survive recreation, and answers that
 * come after the page is gone or never come.
 */
package com.welrolor.winesbook.ui.detail;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.ui.detail.fragment.ManufacturingEnterpriseFragment;
import com.welrolor.winesbook.ui.detail.fragment.WinemakerFragment;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMMin;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class DetailsPageActivityTest extends StandInTest {

    /**
     * This goes through a real login call and blocks on its first answer, so it needs the server
     * running, and it stores the returned token in ConstantUtil.TOKEN.
     */
    static void signIn() {
        ConstantUtil.TOKEN = ApiStore.createApi(ApiService.class).login_password("android", "13800000001", "123456")
                .blockingFirst().getData().getToken();
    }

    static DetailsPageActivity open(String wineId) throws Exception {
        final DetailsPageActivity activity = Robolectric.buildActivity(DetailsPageActivity.class,
                new Intent().putExtra("id", wineId)).setup().get();
        // The wait ends once vp has an adapter and url is set, which the tests take as the wine's
        // answer having been handled.
        await(() -> activity.vp.getAdapter() != null && activity.url != null);
        return activity;
    }

    /**
     * A click on a ButterKnife-bound view, then the posts it makes: its debounce is re-enabled by
     * a post, and a click left pending would swallow the next test's first click.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    static List<String> tabs(DetailsPageActivity activity) {
        // The tab layout's first child is the strip of tab views, and each strip child is read as
        // a TextView.
        ViewGroup strip = (ViewGroup) activity.tabLayout.getChildAt(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) out.add(((TextView) strip.getChildAt(i)).getText().toString());
        return out;
    }

    @Test
    public void showsTheWineWithOneTabPerAttributeAndRecordsTheVisit() throws Exception {
        signIn();
        DetailsPageActivity activity = open("1");
        assertEquals("拉图庄园正牌干红2015", text(activity, R.id.name));
        assertEquals("4.00分", text(activity, R.id.score));
        assertEquals("3", text(activity, R.id.number));
        // Wine 1 has a value for every attribute, so all seven tabs appear in the default order.
        assertEquals(Arrays.asList("基本信息", "生产企业", "酿酒师", "酿造工艺", "关键词", "酒款介绍", "获奖荣誉"), tabs(activity));
        assertEquals(7, activity.vp.getAdapter().getCount());
        // The visit puts wine 1 at the head of user 1's history_wine list.
        assertEquals("1", server.store().ids("history_wine", "1").get(0));
        // A wine without section or keyword values gets no such tabs.
        assertEquals(Arrays.asList("基本信息", "生产企业", "酿酒师", "酒款介绍"), tabs(open("4")));
    }

    @Test
    public void favouriteTogglesOnTheServerAndOnScreen() throws Exception {
        signIn();
        final DetailsPageActivity activity = open("1");
        assertFalse(activity.btnCollection.isSelected());
        // Each tap toggles both the button's selected state and wine 1's place in user 1's
        // favorite_1 list.
        click(activity.btnCollection);
        await(() -> activity.btnCollection.isSelected());
        assertTrue(server.store().has("favorite_1", "1", "1"));
        click(activity.btnCollection);
        await(() -> !activity.btnCollection.isSelected());
        assertFalse(server.store().has("favorite_1", "1", "1"));
    }

    @Test
    public void shareHandsTheServedLinkToTheShareStandIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        DetailsPageActivity activity = open("1");
        // Every permission granted: the icon is fetched, nothing is asked.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        click(activity.btnShare);
        // The pop_weixin entry hands a UMMin card to ShareAction, whose static lastPlatform and
        // lastShared fields are read by the checks.
        activity.popShareWindow.getContentView().findViewById(R.id.pop_weixin).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);
        UMMin card = (UMMin) ShareAction.lastShared;
        // The card's link is built on the server's own address and port with path 2/1 for wine 1,
        // and the card path carries the same 2/1.
        assertEquals("http://127.0.0.1:" + server.port() + "/share/2/1", card.toUrl());
        assertEquals("pages/share/share?path=2/1", card.getPath());
        assertEquals("拉图庄园正牌干红2015", card.getTitle());
        assertFalse(activity.popShareWindow.isShowing());
    }

    @Test
    public void panoramaOpensFullScreenWithItsThreePages() throws Exception {
        DetailsPageActivity activity = open("1");
        // Wine 1's panorama pager has three pages.
        assertEquals(3, activity.titleVp.getAdapter().getCount());
        click(activity.btnFullScreen);
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity(); // the permission request
        assertEquals(PopActivity.class.getName(), next.getComponent().getClassName());
        // If PopActivity took its pictures from state set by the last page opened, the checks
        // below would see wine 7's pictures instead of wine 1's.
        click(open("7").btnFullScreen); // another wine's full screen

        PopActivity pop = Robolectric.buildActivity(PopActivity.class, next).setup().get(); // as restored from its intent
        assertEquals(3, pop.titleVp.getAdapter().getCount());
        assertEquals("http://img.example.com/wine/1-case.jpg",
                ((FragmentPagerAdapter) pop.titleVp.getAdapter()).getItem(2).getArguments().getString("url"));
        ((ViewGroup) pop.selectionView).getChildAt(2).performClick();
        // Tapping the third child of selectionView moves titleVp to page 2.
        assertEquals(2, pop.titleVp.getCurrentItem());
    }

    static List<String> texts(View view) {
        // Collects the text of every TextView in the tree depth-first, a parent before its
        // children, in child order.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    static <T extends Fragment> T tab(DetailsPageActivity activity, Class<T> type) {
        // Answers the first fragment of that type among the activity's top-level fragments, or
        // null when there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    @Test
    public void eachTabKeepsItsOwnWineWhenThePageIsRecreated() throws Exception {
        final ActivityController<DetailsPageActivity> controller = Robolectric.buildActivity(DetailsPageActivity.class,
                new Intent().putExtra("id", "1")).setup();
        // The controller is kept so the same activity can be recreated later.
        await(() -> controller.get().url != null);
        List<String> shown = texts(controller.get().vp);
        open("7"); // another wine's tabs are made after these
        controller.recreate(); // a turn of the phone: the tabs come back without getInstance or setData
        shadowOf(getMainLooper()).idle();
        // Equal texts after recreate show that each restored tab shows wine 1's data, even though
        // wine 7's tabs were made later.
        assertEquals(shown, texts(controller.get().vp));
        assertTrue(shown.containsAll(Arrays.asList("波尔多拉图酒业集团", "皮埃尔·杜邦", "陈酿", "黑醋栗")));
    }

    @Test
    public void companyBannerSwipesAndAFollowAnsweredAfterLeavingIsDropped() throws Exception {
        signIn();
        JsonObject banner = new JsonObject();
        banner.addProperty("url", "http://img.example.com/company/1-3.jpg");
        // A third banner is added to company 1 before the page loads, so the banner pager has
        // pages 0 to 2.
        server.store().byId("companies", 1).getAsJsonArray("banner").add(banner);
        final ActivityController<DetailsPageActivity> controller = Robolectric.buildActivity(DetailsPageActivity.class,
                new Intent().putExtra("id", "1")).setup();
        await(() -> controller.get().url != null);
        ViewPager banners = tab(controller.get(), ManufacturingEnterpriseFragment.class).getView().findViewById(R.id.vp);
        banners.setCurrentItem(1);
        banners.setCurrentItem(2); // the first page is dropped
        assertEquals(2, banners.getCurrentItem());

        // The follow is tapped and the activity torn down at once, before its answer can arrive.
        tab(controller.get(), WinemakerFragment.class).getView().findViewById(R.id.btn_follow).performClick();
        controller.pause().stop().destroy();
        letAnswersLand(); // the follow's answer would crash the detached fragment
    }

    @Test
    public void fullScreenAndShareWaitForTheirAnswers() throws Exception {
        // With the server stopped the page gets no answer and no url, so full screen must start no
        // activity.
        server.stop();
        // lastShared is reset first so that a card left by another test cannot satisfy the null
        // check.
        ShareAction.lastShared = null;
        DetailsPageActivity activity = Robolectric.buildActivity(DetailsPageActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        click(activity.btnFullScreen);
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(activity.btnShare);
        activity.popShareWindow.getContentView().findViewById(R.id.pop_weixin).performClick();
        assertNull(ShareAction.lastShared);
    }
}
