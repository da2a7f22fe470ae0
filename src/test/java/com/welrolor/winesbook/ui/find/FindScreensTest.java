package com.welrolor.winesbook.ui.find;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.VideoDetailsActivity;
import com.welrolor.winesbook.util.ConstantUtil;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.Callable;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discover screens against the stand-in: each list shows its items and its first action works.
 */
public class FindScreensTest extends StandInTest {

    @Test
    public void likeAnExpertVideoThenCommentOnItInItsDetails() throws Exception {
        signIn();
        SampleWineActivity list = Robolectric.buildActivity(SampleWineActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() > 3);
        int likes = Integer.parseInt(text(row(rv, 0), R.id.tv_fabulous));
        row(rv, 0).findViewById(R.id.btn_fabulous).performClick(); // newest first: expert 3
        await(() -> row(rv, 0).findViewById(R.id.iv_fabulous).isSelected());
        assertEquals(String.valueOf(likes + 1), text(row(rv, 0), R.id.tv_fabulous));
        assertEquals(likes + 1, server.store().byId("experts", 3).get("good_count").getAsInt());

        row(rv, 0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        ShadowChoreographer.setPaused(true);
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        awaitFrames(() -> !text(details, R.id.name).isEmpty());
        assertTrue(details.findViewById(R.id.iv_zan).isSelected());
        ((EditText) details.findViewById(R.id.tv_data)).setText("Cedar and blackcurrant");
        details.findViewById(R.id.btn_release).performClick();
        RecyclerView comments = details.findViewById(R.id.rv);
        awaitFrames(() -> comments.getAdapter().getItemCount() > 0
                && "Cedar and blackcurrant".equals(text(row(comments, 0), R.id.content)));
        assertEquals("3", server.store().ids("history_expert", "1").get(0));
    }

    /**
     * As await, with the clock moving a frame at a time: VideoDetailsActivity's comment bar asks
     * for a new layout on every layout, so its frames run only as the clock moves.
     */
    private static void awaitFrames(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** Signs the seeded user in and hands the token to the screens. */
    private void signIn() {
        ConstantUtil.TOKEN = ApiStore.createApi(ApiService.class)
                .login_password("android", "13800000001", "123456").blockingFirst().getData().getToken();
    }

    /** The laid-out row at this adapter position. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
