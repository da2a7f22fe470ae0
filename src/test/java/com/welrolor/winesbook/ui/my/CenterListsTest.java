package com.welrolor.winesbook.ui.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.StandInServer;
import backend.Store;

import static org.junit.Assert.assertEquals;

/**
 * The "me" lists of the seeded user 1, filled through the stand-in's own endpoints.
 */
public class CenterListsTest extends StandInTest {

    @Before
    public void signIn() {
        synchronized (server.lock()) {
            ConstantUtil.TOKEN = server.store().issueToken(server.store().byId("users", 1), "android");
        }
    }

    @Test
    public void pointsShowWhatCommentingAndSharingEarned() throws Exception {
        ApiService api = ApiStore.createApi(ApiService.class);
        assertEquals(20000, api.comment(ConstantUtil.TOKEN, "android", "4", "1", "写得清楚").blockingFirst().getCode());
        assertEquals(20000, api.user_share(ConstantUtil.TOKEN, "android", "2", "1").blockingFirst().getCode());
        IntegralActivity activity = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> size(rv) >= 2);
        assertEquals("+1", text(row(rv, 0), R.id.number));
        assertEquals("分享", text(row(rv, 0), R.id.type2));
        assertEquals("+2", text(row(rv, 1), R.id.number));
        assertEquals("评论", text(row(rv, 1), R.id.type2));
    }

    @Test
    public void messagesAddressedToTheUserShow() throws Exception {
        PushListActivity activity = Robolectric.buildActivity(PushListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> size(rv) >= 2);
        assertEquals("你收藏的酒款有新的专家品鉴，快去看看吧。", text(row(rv, 0), R.id.data));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1552003200000L)), text(row(rv, 0), R.id.time));
        assertEquals("欢迎加入！完善个人主页可以让更多酒友认识你。", text(row(rv, 1), R.id.data));
    }

    /** The row view at that position, after laying the list out. */
    static View row(RecyclerView rv, int position) {
        lay(rv);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** The number of rows of data the list holds. */
    static int size(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** Measures and lays the view out on a 1080 x 1920 screen. */
    static void lay(View view) {
        lay(view, 1920);
    }

    static void lay(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** Scrolls the first row just off a screen 300 px high: the list keeps its view, bound as it is, to bring it back. */
    static void scrollOff(RecyclerView rv) {
        lay(rv, 300);
        rv.scrollBy(0, rv.getLayoutManager().getDecoratedBottom(rv.getLayoutManager().findViewByPosition(0)));
    }

    /** Puts n copies of the collection's first item in user 1's named list. */
    static void copiesInUserList(StandInServer server, String collection, String listName, int n) {
        synchronized (server.lock()) {
            for (int i = 0; i < n; i++) {
                JsonObject item = server.store().list(collection).get(0).getAsJsonObject().deepCopy();
                item.remove("id");
                server.store().set(listName, "1", Store.idOf(server.store().add(collection, item)), true);
            }
        }
    }
}
