package com.welrolor.winesbook;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import backend.StandInServer;
import io.reactivex.plugins.RxJavaPlugins;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against its own stand-in server, with ApiStore pointed at it. A test fails when
 * an answer's handler threw on the main looper, which would end the app on a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    /** The load-more footer's text once its page has failed; a tap on it asks again. */
    protected static final String FAILED = "加载失败，点击重试";

    protected StandInServer server;
    /** What RxJava handed to its error handler instead of the test. */
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ApiStore.BASE_URL_SETTING, server.baseUrl());
        ConstantUtil.TOKEN = null;
        RxJavaPlugins.setErrorHandler(crashes::add);
        // ButterKnife takes one click until a post on the main looper, which a test may end before.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ApiStore.BASE_URL_SETTING);
        RxJavaPlugins.reset();
        assertEquals(Collections.emptyList(), crashes);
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

    /** Lets the main looper run for two seconds, in which an answer on its way lands. */
    protected static void letAnswersLand() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(40);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Adds n copies of the stand-in's item, each under a new id; returns the last. */
    protected JsonObject copies(String collection, int id, int n) {
        JsonObject copy = null;
        synchronized (server.lock()) {
            for (int i = 0; i < n; i++) {
                copy = server.store().byId(collection, id).deepCopy();
                copy.remove("id");
                server.store().add(collection, copy);
            }
        }
        return copy;
    }

    /** The load-more footer's text, with the list laid out at its end on a 1080 x 1920 screen; null while there is no footer. */
    protected static String footer(RecyclerView rv) {
        int last = rv.getAdapter().getItemCount() - 1;
        rv.scrollToPosition(last);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder footer = rv.findViewHolderForAdapterPosition(last);
        return footer == null || footer.getItemViewType() != BaseQuickAdapter.LOADING_VIEW
                ? null : ((TextView) ((ViewGroup) footer.itemView).getChildAt(1)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
