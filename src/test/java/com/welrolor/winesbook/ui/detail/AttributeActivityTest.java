/*
 * Tests AttributeActivity, where a signed-in user reorders, removes and re-adds the attribute tabs
 * of the wine detail page. rv1 with adapter1 holds the chosen tabs, rv2 holds the full list, and
 * btnDelete switches between editing and saving. Saved orders are read back from the store's
 * attr_orders object under key "1", and one test opens DetailsPageActivity to see that order
 * applied. The sign-in, click and page helpers come from DetailsPageActivityTest.
 */
package com.welrolor.winesbook.ui.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class AttributeActivityTest extends StandInTest {

    /**
     * measure(0, 0) passes specs of mode UNSPECIFIED and size 0, then the fixed 1080×1920 layout
     * binds the rows the tests reach.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
    }

    @Test
    public void draggedOrderIsSavedAndTheNextDetailPageFollowsIt() throws Exception {
        DetailsPageActivityTest.signIn();
        final AttributeActivity activity = Robolectric.buildActivity(AttributeActivity.class).setup().get();
        // Seven tabs are the default set; from the saves below their ids run -1, -2, -3, -4, -5,
        // 1, 2.
        await(() -> activity.adapter1.getData().size() == 7);
        layout(activity.rv1);
        // Drag the last tab ("获奖荣誉") onto the first place.
        activity.adapter1.onItemDragMoving(activity.rv1.findViewHolderForAdapterPosition(6),
                activity.rv1.findViewHolderForAdapterPosition(0));
        DetailsPageActivityTest.click(activity.btnDelete); // edit
        DetailsPageActivityTest.click(activity.btnDelete); // done: saves
        await(() -> activity.getString(R.string.data6).equals(activity.btnDelete.getText().toString()));
        // The drag moves id 2 from the last place to the front, and the others keep their order,
        // giving the saved list below.
        assertEquals("[\"2\",\"-1\",\"-2\",\"-3\",\"-4\",\"-5\",\"1\"]",
                server.store().object("attr_orders").get("1").toString());

        // Wine 1's page opened afterwards shows its tabs in the saved order.
        assertEquals(Arrays.asList("获奖荣誉", "基本信息", "生产企业", "酿酒师", "酿造工艺", "关键词", "酒款介绍"),
                DetailsPageActivityTest.tabs(DetailsPageActivityTest.open("1")));
    }

    @Test
    public void removedTabCanBeAddedBackFromTheFullList() throws Exception {
        DetailsPageActivityTest.signIn();
        final AttributeActivity activity = Robolectric.buildActivity(AttributeActivity.class).setup().get();
        await(() -> activity.adapter1.getData().size() == 7);
        layout(activity.rv1);
        // Position 5 holds id 1, and its delete button takes it out straight away with no edit
        // mode, leaving six.
        activity.rv1.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.btn_delete).performClick();
        assertEquals(6, activity.adapter1.getData().size());
        layout(activity.rv2);
        // Long-pressing a chosen tab adds nothing; the removed one goes back at the end.
        activity.rv2.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // Position 5 of the full list is the removed id 1, which is added back at the end as
        // position 6.
        activity.rv2.findViewHolderForAdapterPosition(5).itemView.performLongClick();
        assertEquals(7, activity.adapter1.getData().size());
        assertEquals(1, activity.adapter1.getData().get(6).getId());
        DetailsPageActivityTest.click(activity.btnDelete); // shows data13 since the change: saves
        // The test waits until key "1" shows up in attr_orders, the sign that the save has landed.
        await(() -> server.store().object("attr_orders").has("1"));
        assertEquals("[\"-1\",\"-2\",\"-3\",\"-4\",\"-5\",\"2\",\"1\"]",
                server.store().object("attr_orders").get("1").toString());
    }

    @Test
    public void deleteModeReachesTheTagsBelowTheScreen() throws Exception {
        DetailsPageActivityTest.signIn();
        synchronized (server.lock()) {
            // Forty more attributes make 47 tabs, more than fit on the screen, so row 46 is bound
            // only after scrolling.
            for (int i = 0; i < 40; i++) {
                JsonObject tag = new JsonObject();
                tag.addProperty("name", "标签" + i);
                server.store().add("wine_attrs", tag);
            }
        }
        final AttributeActivity activity = Robolectric.buildActivity(AttributeActivity.class).setup().get();
        await(() -> activity.adapter1.getData().size() == 47 && activity.rv1.getChildCount() > 0);
        DetailsPageActivityTest.click(activity.btnDelete); // edit
        // Row 46 is bound after the mode changed, so it has to read edit mode when bound and show
        // its delete button.
        assertEquals(View.VISIBLE, scrollTo(activity.rv1, 46).findViewById(R.id.btn_delete).getVisibility());
        scrollTo(activity.rv1, 0);
        DetailsPageActivityTest.click(activity.btnDelete); // done: saves
        await(() -> activity.getString(R.string.data6).equals(activity.btnDelete.getText().toString()));
        // After saving, row 46 bound anew has to hide its delete button again.
        assertNotEquals(View.VISIBLE, scrollTo(activity.rv1, 46).findViewById(R.id.btn_delete).getVisibility());
    }

    /**
     * Re-measures and re-lays out at the list's current size and place so the scrolled-to row gets
     * bound; if it still has no holder, reading itemView throws NullPointerException.
     */
    private static View scrollTo(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aSaveThatFailsKeepsTheChangesToSaveAgain() throws Exception {
        DetailsPageActivityTest.signIn();
        final AttributeActivity activity = Robolectric.buildActivity(AttributeActivity.class).setup().get();
        await(() -> activity.adapter1.getData().size() == 7);
        DetailsPageActivityTest.click(activity.btnDelete); // edit
        // With the server stopped the save fails, a toast appears and the button keeps data13, so
        // the changes can be saved again.
        server.stop();
        DetailsPageActivityTest.click(activity.btnDelete); // done: the save fails
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.data13), activity.btnDelete.getText().toString());
    }
}
