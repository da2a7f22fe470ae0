package com.welrolor.winesbook;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against its own stand-in server, with ApiStore pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ApiStore.BASE_URL_SETTING, server.baseUrl());
        ConstantUtil.TOKEN = null;
        // ButterKnife takes one click until a post on the main looper, which a test may end before.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ApiStore.BASE_URL_SETTING);
    }

    /** Lets the main looper run until the condition holds: answers come back on Schedulers.io(). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
