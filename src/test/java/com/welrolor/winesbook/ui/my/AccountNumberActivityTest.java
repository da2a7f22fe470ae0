/*
 * Taps the two entries of the account menu and checks that the binding screen and then the
 * password screen are started.
 */
package com.welrolor.winesbook.ui.my;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.ui.login.SetPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AccountNumberActivityTest extends StandInTest {

    @Test
    public void theAccountMenuOpensBindingAndPassword() {
        AccountNumberActivity activity = Robolectric.buildActivity(AccountNumberActivity.class).setup().get();
        activity.findViewById(R.id.btn_bd).performClick();
        // Each start is read off right after its click, so the second check sees only the second
        // start.
        assertEquals(BindOnAccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(getMainLooper()).idle(); // ButterKnife takes one click a frame
        activity.findViewById(R.id.btn_set).performClick();
        assertEquals(SetPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
