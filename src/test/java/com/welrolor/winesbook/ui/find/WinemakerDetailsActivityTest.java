/*
 * Robolectric tests of the winemaker details screen against the test server. Each test signs in
 * with a password, stores the token in ConstantUtil.TOKEN, builds the activity with an "id" extra
 * of "1", and reads the view fields the activity exposes. The first test checks the loaded
 * details, the recorded visit, and that follow and like reach the server's store. The second holds
 * the server's lock so no answer can arrive, taps every entry and leaves the screen, then checks
 * that nothing was started and that the late answer fills nothing.
 */
package com.welrolor.winesbook.ui.find;

import android.content.Intent;
import android.view.View;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WinemakerDetailsActivityTest extends StandInTest {

    @Test
    public void showsWinemakerAndTogglesFollowAndLike() throws Exception {
        // Signs in with the seeded account's password and puts the token in ConstantUtil.TOKEN
        // before the activity is built.
        ConstantUtil.TOKEN = ApiStore.createApi(ApiService.class).login_password("android", "13800000001", "123456")
                .blockingFirst().getData().getToken();
        final WinemakerDetailsActivity activity = Robolectric.buildActivity(WinemakerDetailsActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        // The details arrive asynchronously, so the test waits for the seeded name before it reads
        // the like count and the follow label.
        await(() -> "皮埃尔·杜邦".equals(activity.name.getText().toString()));
        assertEquals("25", activity.zanNumber.getText().toString());
        assertEquals(activity.getString(R.string.data2), activity.btnFollow.getText().toString());
        // Opening the details alone adds id 1 to the server's history_master entry keyed "1".
        assertTrue(server.store().ids("history_master", "1").contains("1"));

        activity.btnFollow.performClick();
        await(() -> activity.btnFollow.isSelected());
        assertEquals(activity.getString(R.string.data3), activity.btnFollow.getText().toString());
        // After the follow answer the button is selected, its label switches from data2 to data3,
        // and concern_2 holds the pair.
        assertTrue(server.store().has("concern_2", "1", "1"));

        // The tap goes to the like icon's parent view, not to ivZan itself.
        View zan = (View) activity.ivZan.getParent();
        zan.performClick();
        await(() -> activity.ivZan.isSelected());
        assertEquals("26", activity.zanNumber.getText().toString());
        zan.performClick();
        await(() -> !activity.ivZan.isSelected());
        assertEquals("25", activity.zanNumber.getText().toString());
        // Two taps toggle the like: 25 becomes 26 and then 25 again, and the server's good_count
        // is back at 25, so the unlike undoes the like on the server as well.
        assertEquals(25, server.store().byId("winemakers", 1).get("good_count").getAsInt());
    }

    @Test
    public void tapsBeforeTheDetailsArriveAndLeavingBeforeThemDoNothing() throws Exception {
        ConstantUtil.TOKEN = ApiStore.createApi(ApiService.class).login_password("android", "13800000001", "123456")
                .blockingFirst().getData().getToken();
        ActivityController<WinemakerDetailsActivity> controller = Robolectric.buildActivity(WinemakerDetailsActivity.class,
                new Intent().putExtra("id", "1"));
        WinemakerDetailsActivity activity = controller.get();
        // Because of the lock, setup, all three taps and the teardown run before any details
        // exist.
        synchronized (server.lock()) { // the details wait until the screen is left
            controller.setup();
            activity.btnFollow.performClick();
            ((View) activity.ivZan.getParent()).performClick();
            ((View) activity.commentNumber.getParent()).performClick();
            // None of the three taps starts an activity while the details are missing.
            assertNull(shadowOf(activity).getNextStartedActivity());
            controller.pause().stop().destroy();
        }
        // When the lock is released, the held answer lands after destroy, and the name must stay
        // empty.
        letAnswersLand();
        assertEquals("", activity.name.getText().toString());
    }
}
