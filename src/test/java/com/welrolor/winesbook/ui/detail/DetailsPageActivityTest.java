package com.welrolor.winesbook.ui.detail;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMMin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    static void signIn() {
        ConstantUtil.TOKEN = ApiStore.createApi(ApiService.class).login_password("android", "13800000001", "123456")
                .blockingFirst().getData().getToken();
    }

    static DetailsPageActivity open(String wineId) throws Exception {
        final DetailsPageActivity activity = Robolectric.buildActivity(DetailsPageActivity.class,
                new Intent().putExtra("id", wineId)).setup().get();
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
        assertEquals(Arrays.asList("基本信息", "生产企业", "酿酒师", "酿造工艺", "关键词", "酒款介绍", "获奖荣誉"), tabs(activity));
        assertEquals(7, activity.vp.getAdapter().getCount());
        assertEquals("1", server.store().ids("history_wine", "1").get(0));
        // A wine without section or keyword values gets no such tabs.
        assertEquals(Arrays.asList("基本信息", "生产企业", "酿酒师", "酒款介绍"), tabs(open("4")));
    }

    @Test
    public void favouriteTogglesOnTheServerAndOnScreen() throws Exception {
        signIn();
        final DetailsPageActivity activity = open("1");
        assertFalse(activity.btnCollection.isSelected());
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
        activity.popShareWindow.getContentView().findViewById(R.id.pop_weixin).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);
        UMMin card = (UMMin) ShareAction.lastShared;
        assertEquals("http://127.0.0.1:" + server.port() + "/share/2/1", card.toUrl());
        assertEquals("pages/share/share?path=2/1", card.getPath());
        assertEquals("拉图庄园正牌干红2015", card.getTitle());
        assertFalse(activity.popShareWindow.isShowing());
    }

    @Test
    public void panoramaOpensFullScreenWithItsThreePages() throws Exception {
        DetailsPageActivity activity = open("1");
        assertEquals(3, activity.titleVp.getAdapter().getCount());
        click(activity.btnFullScreen);
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity(); // the permission request
        assertEquals(PopActivity.class.getName(), next.getComponent().getClassName());

        PopActivity pop = Robolectric.buildActivity(PopActivity.class, next).setup().get();
        assertEquals(3, pop.titleVp.getAdapter().getCount());
        ((ViewGroup) pop.selectionView).getChildAt(2).performClick();
        assertEquals(2, pop.titleVp.getCurrentItem());
    }
}
