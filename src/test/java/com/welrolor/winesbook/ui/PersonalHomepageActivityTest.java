/*
 * Edits the signed-in user's profile on PersonalHomepageActivity and checks the result both in the
 * server store and on a freshly opened screen. The token is issued straight from the store for
 * user 1 under the server's lock. Each test waits for the profile to load before reading or
 * changing any field. A blank nickname must be refused with a toast and leave the stored nickname
 * as it was.
 */
package com.welrolor.winesbook.ui;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.util.ConstantUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;

public class PersonalHomepageActivityTest extends StandInTest {

    @Test
    public void theProfileSavesAndShowsAgain() throws Exception {
        // The store is shared with the server, so the token is issued while holding its lock.
        synchronized (server.lock()) {
            ConstantUtil.TOKEN = server.store().issueToken(server.store().byId("users", 1), "android");
        }
        PersonalHomepageActivity activity = Robolectric.buildActivity(PersonalHomepageActivity.class).setup().get();
        await(() -> "品酒师小王".equals(text(activity, R.id.et_nickname)));
        assertEquals("北京市", text(activity, R.id.et_region));
        // The stored profile selects rb_male at first, and the save below must store "2" for
        // rb_female.
        assertEquals(R.id.rb_male, ((RadioGroup) activity.findViewById(R.id.rg_sex)).getCheckedRadioButtonId());

        ((EditText) activity.findViewById(R.id.et_nickname)).setText("小王");
        ((EditText) activity.findViewById(R.id.et_major)).setText("侍酒师");
        activity.findViewById(R.id.rb_female).performClick();
        activity.findViewById(R.id.btn_save).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("2", Store.str(server.store().byId("users", 1), "sex"));

        // A second instance reads everything back from the server: the edited nickname, major and
        // sex, and the region, which was not edited and must stay the same.
        PersonalHomepageActivity again = Robolectric.buildActivity(PersonalHomepageActivity.class).setup().get();
        await(() -> "小王".equals(text(again, R.id.et_nickname)));
        assertEquals("侍酒师", text(again, R.id.et_major));
        assertEquals("北京市", text(again, R.id.et_region));
        assertEquals(R.id.rb_female, ((RadioGroup) again.findViewById(R.id.rg_sex)).getCheckedRadioButtonId());
    }

    @Test
    public void aBlankNicknameIsRefused() throws Exception {
        synchronized (server.lock()) {
            ConstantUtil.TOKEN = server.store().issueToken(server.store().byId("users", 1), "android");
        }
        PersonalHomepageActivity activity = Robolectric.buildActivity(PersonalHomepageActivity.class).setup().get();
        // The test waits for the loaded nickname first, so the load cannot overwrite the blank
        // text set next.
        await(() -> !text(activity, R.id.et_nickname).isEmpty());
        ((EditText) activity.findViewById(R.id.et_nickname)).setText(" ");
        // A single space counts as blank: the toast must appear and the stored user_nickname must
        // stay 品酒师小王.
        activity.findViewById(R.id.btn_save).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please enter a nickname", ShadowToast.getTextOfLatestToast());
        assertEquals("品酒师小王", Store.str(server.store().byId("users", 1), "user_nickname"));
    }
}
