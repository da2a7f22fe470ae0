/*
 * Drives MainActivity and the screens it opens against the test server: the tab switching, the
 * home brand list with its category, country and index-bar filters, the city picker, the discover
 * feed's likes, shares and banner, and the me tab's profile and logout. TypeActivity is built
 * separately from the intent MainActivity started, and its result is handed back by hand. The
 * helpers share one pattern: run the main looper, lay views out at a fixed size so RecyclerView
 * rows exist, then read the text of those rows.
 */
package com.welrolor.winesbook.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.adapter.FindAdapter;
import com.welrolor.winesbook.adapter.HomeAdapter;
import com.welrolor.winesbook.datalist.FindList;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.sql.BrandRegionDataBean;
import com.welrolor.winesbook.sql.DataBean;
import com.welrolor.winesbook.ui.fragment.FindFragment;
import com.welrolor.winesbook.ui.fragment.HomeFragment;
import com.welrolor.winesbook.ui.fragment.MyFragment;
import com.welrolor.winesbook.ui.login.LoginActivity;
import com.welrolor.winesbook.ui.my.AboutActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.zhy.view.flowlayout.TagFlowLayout;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends StandInTest {

    @Test
    public void opensOnTheHomeTabAndSwitchesTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home is shown first; each later tab click must show its own fragment and hide the one
        // before, so the fragments stay added and are only hidden.
        assertTrue(tab(main, HomeFragment.class).isVisible());
        click(main.findViewById(R.id.tab_find));
        assertTrue(tab(main, FindFragment.class).isVisible() && tab(main, HomeFragment.class).isHidden());
        click(main.findViewById(R.id.tab_my));
        assertTrue(tab(main, MyFragment.class).isVisible() && tab(main, FindFragment.class).isHidden());
        click(main.findViewById(R.id.tab_home));
        assertTrue(tab(main, HomeFragment.class).isVisible() && main.findViewById(R.id.tab_home).isSelected());
    }

    @Test
    public void homeListsTheBrandsAToZTopOnesFirstAndACategoryNarrowsThem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeAdapter adapter = brands(main);
        // The two top brands come first and then the A to Z list, so 拉图庄园 and 白马之路 each appear
        // twice.
        assertEquals("[拉图庄园, 白马之路, 安蒂诺, 白马之路, 贺兰晴雪, 拉图庄园]", names(adapter));
        click(main.findViewById(R.id.btn_pl));
        // The category pop-up is not kept by the activity's views, so it is found as the
        // application's latest pop-up window.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TagFlowLayout) pop.getContentView().findViewById(R.id.flow_search)).getChildAt(1).performClick();
        // Tag 1 keeps only 白马之路, once as a top brand and once in the A to Z list, and tv_pl then
        // shows that category's name.
        await(() -> "[白马之路, 白马之路]".equals(names(adapter)));
        assertEquals("干白葡萄酒", text(main, R.id.tv_pl));
    }

    @Test
    public void aLetterOnTheIndexBarBringsItsFirstBrandToTheTop() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeAdapter adapter = brands(main); // two top brands, then A to Z
        View bar = main.findViewById(R.id.index_view);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() / 54f, 0)); // A
        // The touch scrolls the list through the main looper, so the looper must run before the
        // first visible row is read.
        shadowOf(getMainLooper()).idle();
        RecyclerView rv = main.findViewById(R.id.rv);
        // The first visible row is 安蒂诺, the A to Z list's first brand, so the two top brands have
        // been scrolled above it.
        assertEquals("安蒂诺", adapter.getItem(((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition()).getName());
    }

    @Test
    public void aCountryPickedInTypeActivityComesBackAndNarrowsTheList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeAdapter adapter = brands(main);
        click(main.findViewById(R.id.btn_gb));
        // The btn_gb click starts TypeActivity for a result; its intent is captured so that
        // TypeActivity can be built from it.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        TypeActivity type = Robolectric.buildActivity(TypeActivity.class, request.intent).setup().get();
        RecyclerView countries = laidOut((RecyclerView) ((ViewPager) type.findViewById(R.id.vp)).getChildAt(0).findViewById(R.id.rv));
        // Row 3 of the country list is the one whose name 中国 shows in tv_gb at the end.
        countries.getChildAt(3).performClick();
        click(type.findViewById(R.id.btn_Reset));
        // Robolectric does not pass results between separate activities, so TypeActivity's result
        // code and intent are delivered to main by hand.
        shadowOf(main).receiveResult(request.intent, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        await(() -> "[贺兰晴雪]".equals(names(adapter)));
        assertEquals("中国", text(main, R.id.tv_gb));
    }

    @Test
    public void aCityTappedInTypeActivityListsItsOwnRegionsAndDropsAnotherCitysRegion() throws Exception {
        // 波尔多 twice: the city list shows it once, so 勃艮第 is its second row but third entry
        ConstantUtil.brandRegionDataBeen = Arrays.asList(new Gson().fromJson("[{city:'波尔多',region_list:[{name:'波雅克'}]},"
                + "{city:'波尔多',region_list:[{name:'玛歌'}]},{city:'勃艮第',region_list:[{name:'夏布利'}]}]", BrandRegionDataBean[].class));
        // Type 3 gives the city and region pages, filled from the static list set just above.
        Intent intent = new Intent().putExtra("type", 3);
        TypeActivity type = Robolectric.buildActivity(TypeActivity.class, intent).setup().get();
        ViewPager pages = type.findViewById(R.id.vp);
        RecyclerView cities = (RecyclerView) pages.getChildAt(0).findViewById(R.id.rv);
        RecyclerView regions = (RecyclerView) pages.getChildAt(1).findViewById(R.id.rv);
        // Row 1 is 勃艮第 because 波尔多 is shown only once.
        laidOut(cities).getChildAt(1).performClick();
        assertEquals("夏布利", text(laidOut(regions).getChildAt(0), R.id.tv_name));
        regions.getChildAt(0).performClick();
        click(type.findViewById(R.id.btn_back));
        // After going back, choosing 波尔多 must drop the region 夏布利 picked under 勃艮第, so the result
        // holds a city and no region.
        laidOut(cities).getChildAt(0).performClick();
        click(type.findViewById(R.id.btn_Reset));
        assertEquals("波尔多", shadowOf(type).getResultIntent().getStringExtra("city"));
        assertNull(shadowOf(type).getResultIntent().getStringExtra("region"));
    }

    @Test
    public void theHomeFilterButtonsOpenNothingWhenTheFiltersFailed() {
        // With the server stopped before the activity is built, the filter data never loads and
        // neither button may open a pop-up.
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.btn_pl));
        click(main.findViewById(R.id.btn_xx));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aCityPickedInTheCityPickerShows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        brands(main);
        click(main.findViewById(R.id.btn_location));
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView cities = laidOut(picker.findViewById(R.id.cp_city_recyclerview));
        // Row 2 of the picker's list holds the hot-city grid, which lists 8 cities.
        assertEquals(8, ((RecyclerView) laidOut(cities).getChildAt(2).findViewById(R.id.cp_hot_list)).getAdapter().getItemCount());
        ((TextView) picker.findViewById(R.id.cp_search_box)).setText("yantai");
        // After the search text is set, row 0 is the match; clicking it must close the dialog and
        // show 烟台 in the location view.
        laidOut(cities).getChildAt(0).performClick();
        assertFalse(picker.isShowing());
        assertEquals("烟台", text(main, R.id.location));
    }

    @Test
    public void theDiscoverFeedShowsItsSectionsAndALikeChangesTheCount() throws Exception {
        ConstantUtil.TOKEN = signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_find));
        RecyclerView feed = tab(main, FindFragment.class).getView().findViewById(R.id.rv);
        // The feed has six rows in all; rows 2 to 5 are the sections, read by their name view.
        await(() -> feed.getAdapter().getItemCount() == 6);
        List<String> sections = new ArrayList<>();
        for (int i = 2; i < 6; i++) sections.add(text(laidOut(feed).getChildAt(i), R.id.name));
        assertEquals("[名人品酒, 专家品鉴, 酒庄, 行业资讯]", sections.toString());
        // Row 5 is the last section, 行业资讯, whose card holds the article that is liked and shared.
        View article = feed.getChildAt(5);
        int likes = Integer.parseInt(text(article, R.id.tv_fabulous));
        click(article.findViewById(R.id.btn_fabulous));
        await(() -> String.valueOf(likes + 1).equals(text(article, R.id.tv_fabulous)));
        assertTrue(article.findViewById(R.id.iv_fabulous).isSelected());

        // lastShared is cleared first so that the await matches only this share.
        ShareAction.lastShared = null;
        click(article.findViewById(R.id.btn_forward)); // the article's own card, not the first section's
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_pengyouquan).performClick();
        await(() -> ShareAction.lastShared != null);
        assertEquals("宁夏产区再获国际大奖", ShareAction.lastShared.getTitle());
    }

    @Test
    public void theMeTabLeftBeforeItsProfileArrivesIsLeftAlone() throws Exception {
        ConstantUtil.TOKEN = signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_my).performClick();
        controller.pause().stop().destroy();
        letAnswersLand(); // the profile's answer would crash the detached fragment
    }

    @Test
    public void theMeTabShowsTheProfileOpensItsScreensAndLogsOut() throws Exception {
        ConstantUtil.TOKEN = signIn();
        // One favorite is added before the screen opens, so the profile's jp_number count reads 1.
        ApiStore.createApi(ApiService.class).favorite(ConstantUtil.TOKEN, "android", "1", "3").blockingFirst();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_my));
        View me = tab(main, MyFragment.class).getView();
        await(() -> "品酒师小王".equals(text(me, R.id.name)));
        assertEquals("1", text(me, R.id.jp_number));
        click(me.findViewById(R.id.btn_gy));
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The ok button logs out: LoginActivity is started, main finishes and the TOKEN preference
        // is removed.
        click(me.findViewById(R.id.ok));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing() && !SharedPreferenceUtil.contains(main, "TOKEN"));
    }

    private static Fragment tab(MainActivity main, Class<?> type) {
        // Returns the first added fragment of the given type and fails the test if there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The home tab's brand list, once loaded. */
    private static HomeAdapter brands(MainActivity main) throws Exception {
        HomeAdapter adapter = (HomeAdapter) ((RecyclerView) main.findViewById(R.id.rv)).getAdapter();
        // Returns only once the first load has put rows in the adapter, so the callers can compare
        // names at once.
        await(() -> adapter.getItemCount() > 0);
        return adapter;
    }

    /**
     * The List.toString form, "[a, b]", lets a single string literal hold the whole expected
     * order.
     */
    private static String names(HomeAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (DataBean brand : adapter.getData()) names.add(brand.getName());
        return names.toString();
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // Pending posts run first so the adapter has its data; the 10000 px height then lays out
        // every row of these short lists as a child view.
        shadowOf(getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 10000);
        return rv;
    }

    private static String signIn() {
        // Logs in with the seeded phone number and password through the API and returns the token
        // from the answer.
        return ApiStore.createApi(ApiService.class).login_password("android", "13800000001", "123456").blockingFirst().getData().getToken();
    }

    /** Clicks between runs of the main looper: ButterKnife takes one click until its looper turn. */
    private static void click(View view) {
        shadowOf(getMainLooper()).idle();
        view.performClick();
        // The second idle runs the work the click posted, such as a fragment switch, before the
        // caller reads the views.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void theBannerFollowsTheArticlesWhenTheDiscoverTabComesBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_find));
        RecyclerView feed = tab(main, FindFragment.class).getView().findViewById(R.id.rv);
        await(() -> feed.getAdapter().getItemCount() == 6);
        ((ViewPager) laidOut(feed).getChildAt(0).findViewById(R.id.vp)).setCurrentItem(2);
        // Removing articles 3 and 4 under the server's lock leaves two banners for the next load
        // of the feed.
        synchronized (server.lock()) {
            server.store().remove("articles", 3);
            server.store().remove("articles", 4);
        }
        ViewGroup dots = banner(main, feed, 2);
        ((ViewPager) feed.getChildAt(0).findViewById(R.id.vp)).setCurrentItem(1);
        // After the banner page is set to 1, only the second dot is selected.
        assertFalse(((ViewGroup) dots.getChildAt(0)).getChildAt(0).isSelected());
        assertTrue(((ViewGroup) dots.getChildAt(1)).getChildAt(0).isSelected());
        synchronized (server.lock()) {
            server.store().remove("articles", 1);
            server.store().remove("articles", 2);
        }
        // With articles 1 and 2 gone as well, the banner has no dots at all.
        assertEquals(0, banner(main, feed, 0).getChildCount());
    }

    /** Leaves the discover tab and comes back; the banner's dots once the feed has that many banners. */
    private static ViewGroup banner(MainActivity main, RecyclerView feed, int banners) throws Exception {
        // Going to home and back to discover makes the feed load again; the await then checks the
        // banner count of the FindList at adapter position 0.
        click(main.findViewById(R.id.tab_home));
        click(main.findViewById(R.id.tab_find));
        await(() -> ((FindList) ((FindAdapter) feed.getAdapter()).getData().get(0)).getData().getBanner().length == banners);
        return laidOut(feed).getChildAt(0).findViewById(R.id.item_list);
    }
}
