/*
 * Drives EvaluateActivity against the test server. The activity is opened with a "sort" and an
 * "id" extra, and the test waits on its evaluateAdapter's data. Three cases are covered: listing
 * and posting a comment, retrying a next page that fails, and refusing an empty comment. Server
 * state is checked through server.store() after each step.
 */
package com.welrolor.winesbook.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class EvaluateActivityTest extends StandInTest {

    /**
     * Both extras are strings. The tests pair sort "3" with winemaker id "1", and sort "4" with a
     * thread that holds two comments.
     */
    private EvaluateActivity open(String sort, String id) {
        Intent intent = new Intent().putExtra("sort", sort).putExtra("id", id);
        return Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
    }

    /**
     * Without the measure and layout calls the RecyclerView makes no child views, so child 0, the
     * top row, would not exist.
     */
    private static String firstComment(EvaluateActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return text(rv.getChildAt(0), R.id.content);
    }

    @Test
    public void threadListsCommentsAndPostingAddsOneOnTop() throws Exception {
        // Posting runs with the static token, so the test logs in as the seeded user through the
        // API before opening the screen.
        ConstantUtil.TOKEN = ApiStore.createApi(ApiService.class).login_password("android", "13800000001", "123456")
                .blockingFirst().getData().getToken();
        final EvaluateActivity activity = open("3", "1");
        await(() -> activity.evaluateAdapter.getData().size() == 1);
        assertEquals("杜邦先生的酒一直很稳定。", firstComment(activity));

        ((EditText) activity.findViewById(R.id.tv_data)).setText("回味很长");
        // After the click the list must grow to two, the new text must be on top, the input must
        // be cleared and the server's comment_count must rise to 2.
        activity.findViewById(R.id.btn_ok).performClick();
        await(() -> activity.evaluateAdapter.getData().size() == 2);
        assertEquals("回味很长", firstComment(activity));
        assertEquals("", text(activity, R.id.tv_data));
        assertEquals(2, server.store().byId("winemakers", 1).get("comment_count").getAsInt());
    }

    @Test
    public void aNextPageThatIsRefusedOrFailsIsAskedForAgain() throws Exception {
        copies("comments", 8, 20); // winemaker 1's one comment: three pages
        final EvaluateActivity activity = open("3", "1");
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> {
            // The size check and the removal run under the server's lock, and && removes winemaker
            // 1 only once the first page of 10 has arrived, so only a later page is refused.
            synchronized (server.lock()) { // the next page asked for, 2 or 3, is refused
                return activity.evaluateAdapter.getData().size() >= 10 && server.store().remove("winemakers", 1);
            }
        });
        await(() -> FAILED.equals(footer(rv)));
        // With the server stopped, a click on the footer row, the adapter's last position, asks
        // again, and the footer must show FAILED once more.
        server.stop(); // asked again, it fails
        int footer = rv.getAdapter().getItemCount() - 1;
        rv.findViewHolderForAdapterPosition(footer).itemView.performClick();
        await(() -> FAILED.equals(footer(rv)));
    }

    @Test
    public void emptyCommentIsRefusedOnScreenAndNothingIsSent() throws Exception {
        final EvaluateActivity activity = open("4", "1");
        await(() -> activity.evaluateAdapter.getData().size() == 2);
        // The count is taken before the click so that any comment that was sent would show up as a
        // change.
        int comments = server.store().list("comments").size();
        activity.findViewById(R.id.btn_ok).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.evaluate1), ShadowToast.getTextOfLatestToast());
        // The pause gives a request that was sent wrongly time to reach the server before the
        // count is compared.
        Thread.sleep(200);
        assertEquals(comments, server.store().list("comments").size());
    }
}
