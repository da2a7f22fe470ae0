/*
 * Opens the company screen for company 1 as signed-in user 1 and checks it against the store. It
 * expects the company's name, one attribute row per attr entry, and one banner page and one
 * indicator dot per banner entry. It also expects a history_company record for the visit and a
 * follow button that toggles both its text and the concern_1 record. The activity's fields are
 * read directly, so they must stay visible to this package.
 */
package com.welrolor.winesbook.ui.enterprise;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.util.ConstantUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EnterpriseActivityTest extends StandInTest {

    @Test
    public void showsBannerAndAttributesAndFollowToggles() throws Exception {
        JsonObject company;
        synchronized (server.lock()) {
            ConstantUtil.TOKEN = server.store().issueToken(server.store().byId("users", 1), "android");
            company = server.store().byId("companies", 1);
        }
        int banners = company.getAsJsonArray("banner").size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterpriseActivity.class).putExtra("id", "1");
        final EnterpriseActivity activity = Robolectric.buildActivity(EnterpriseActivity.class, intent).setup().get();
        // Attributes arrive asynchronously; the list filling is the sign the answer has been
        // applied.
        await(() -> activity.adapter.getData().size() > 0);

        assertEquals(company.get("name").getAsString(), activity.companyName.getText().toString());
        assertEquals(company.getAsJsonArray("attr").size(), activity.adapter.getData().size());
        assertEquals(banners, activity.vp.getAdapter().getCount());
        LinearLayout dots = activity.item_list;
        assertEquals(banners, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        // Changing the page without smoothing moves the selected dot at once, so the next checks
        // need no idling.
        activity.vp.setCurrentItem(1, false);
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        synchronized (server.lock()) {
            assertTrue(server.store().has("history_company", "1", "1"));
        }

        TextView follow = activity.btnFollow;
        assertEquals(activity.getString(R.string.drand3), follow.getText().toString());
        // Each tap is awaited on isSelected before the text and the store are read, because the
        // follow call completes asynchronously. The text moves from drand3 to drand4 and back.
        follow.performClick();
        await(() -> follow.isSelected());
        assertEquals(activity.getString(R.string.drand4), follow.getText().toString());
        synchronized (server.lock()) {
            assertTrue(server.store().has("concern_1", "1", "1"));
        }
        follow.performClick();
        await(() -> !follow.isSelected());
        synchronized (server.lock()) {
            assertFalse(server.store().has("concern_1", "1", "1"));
        }
    }
}
