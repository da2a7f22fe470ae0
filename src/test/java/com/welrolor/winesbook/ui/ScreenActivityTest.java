/*
 * Drives the wine filter screen. Its title row opens pop-ups for a price slider, a region list and
 * aroma tags, and btnScreenOk opens a further panel. btnReset applies the open pop-up's choice, or
 * clears every filter when no pop-up is open. The tests reach the activity's fields directly
 * (data, screenAdapter, titleRv, window, list, page) and check the filtered wines by id or count.
 * They also cover filter data that fails to load and a page that fails.
 */
package com.welrolor.winesbook.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.data.IndexDataBean;
import com.welrolor.winesbook.view.SrceenNumberView;
import com.google.gson.JsonObject;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.welrolor.winesbook.ui.SearchActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreenActivityTest extends StandInTest {

    @Test
    public void aPriceRangeAndAnAromaListOnlyMatchingWinesUntilReset() throws Exception {
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        await(() -> activity.data != null && activity.screenAdapter.getData().size() >= 10); // page 2 may follow by itself

        // Title row 1 opens the price pop-up, which holds the slider.
        row(activity.titleRv, 1).performClick();
        SrceenNumberView slider = activity.window.getContentView().findViewById(R.id.sn_v);
        // The slider is measured, laid out and drawn at 1100 by 200, so the touch coordinates
        // below fall on the geometry the comment describes.
        slider.measure(View.MeasureSpec.makeMeasureSpec(1100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 1100, 200);
        slider.draw(new Canvas(Bitmap.createBitmap(1100, 200, Bitmap.Config.ARGB_8888)));
        // 0 to 4000 in steps of 500: 9 ticks, 100 px apart from the ends; the right thumb sits on
        // the last tick, on the line at 140 px. Dragging it to 325 px means 1000.
        slider.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1000, 140, 0));
        // The ticks run from 100 to 1000 px, so each step is 900 / 8 = 112.5 px; (325 - 100) /
        // 112.5 = 2 steps, and 2 × 500 = 1000.
        slider.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 325, 140, 0));
        slider.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 325, 140, 0));
        // With the pop-up still open, reset applies the range: wine 3 must come first and title
        // row 1 must show "0-1000".
        activity.btnReset.performClick();
        await(() -> "3".equals(activity.screenAdapter.getItem(0).getId()));
        assertEquals("0-1000", text(row(activity.titleRv, 1), R.id.name));

        row(activity.titleRv, 4).performClick();
        ViewGroup aromas = activity.window.getContentView().findViewById(R.id.flow_search);
        // Tag 0 is 果香型; picking it leaves five wines, with ids 3, 7, 10, 11 and 12.
        aromas.getChildAt(0).performClick();
        await(() -> activity.screenAdapter.getData().size() == 5);
        List<String> ids = new ArrayList<>();
        for (IndexDataBean.List wine : activity.screenAdapter.getData()) ids.add(wine.getId());
        assertEquals(Arrays.asList("3", "7", "10", "11", "12"), ids);
        assertEquals("果香型", text(row(activity.titleRv, 4), R.id.name));

        activity.window.dismiss();
        activity.btnReset.performClick(); // no pop-up open: clears every filter
        await(() -> activity.screenAdapter.getData().size() >= 10);
        row(activity.titleRv, 4).performClick();
        // After the full reset, the aroma tags must open with none selected.
        assertTrue(((TagFlowLayout) activity.window.getContentView().findViewById(R.id.flow_search)).getSelectedList().isEmpty());
    }

    @Test
    public void aRegionPickedAfterScrollingClearsTheOneAboveTheScreen() throws Exception {
        synchronized (server.lock()) {
            // Twenty regions are added under the lock so the region list is longer than one
            // screen.
            for (int i = 0; i < 20; i++) {
                JsonObject region = new JsonObject();
                region.addProperty("city", "产区" + i);
                region.addProperty("region", "子产区" + i);
                server.store().add("regions", region);
            }
        }
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        await(() -> activity.data != null);
        row(activity.titleRv, 3).performClick();
        RecyclerView cities = activity.window.getContentView().findViewById(R.id.pop_rv);
        await(() -> cities.getChildCount() > 0);
        scrollTo(cities, 0).performClick();
        // Position 10 holds 产区5, so five rows come before the twenty added regions.
        scrollTo(cities, 10).performClick();
        assertEquals("产区5", text(row(activity.titleRv, 3), R.id.name));
        // Row 0 was off the screen when 产区5 was picked, yet scrolled back it must show black text
        // and a hidden check mark.
        View first = scrollTo(cities, 0);
        assertEquals(activity.getResources().getColor(R.color.black), ((TextView) first.findViewById(R.id.name)).getCurrentTextColor());
        assertNotEquals(View.VISIBLE, first.findViewById(R.id.btn_ck).getVisibility());
    }

    /** Lays the list out on a screen that holds about ten of its rows. */
    private static View scrollTo(RecyclerView rv, int position) {
        // After the scroll and a 440 px layout, the view holder at that position exists, so
        // itemView can be read.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 440);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aTabTappedWhenTheFiltersFailedOpensNothing() {
        // With the server stopped, the filter data never loads, and tapping a title row must leave
        // window null.
        server.stop();
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        row(activity.titleRv, 1).performClick();
        assertNull(activity.window);
    }

    @Test
    public void resetAlsoClearsTheMorePanelsChoices() throws Exception {
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        // The test waits for the first page and for list to hold three entries before the panel is
        // opened.
        await(() -> activity.screenAdapter.getData().size() >= 10 && activity.list.size() == 3);
        click(activity.btnScreenOk);
        ((ViewGroup) row(activity.window.getContentView().findViewById(R.id.rv), 0).findViewById(R.id.flow_search)).getChildAt(2).performClick(); // 中国
        // With the panel open, reset applies 中国, which leaves three wines.
        click(activity.btnReset);
        await(() -> activity.screenAdapter.getData().size() == 3);
        click(activity.btnReset); // no pop-up open: clears every filter
        await(() -> activity.screenAdapter.getData().size() >= 10);
        click(activity.btnScreenOk);
        ((ViewGroup) row(activity.window.getContentView().findViewById(R.id.rv), 1).findViewById(R.id.flow_search)).getChildAt(3).performClick(); // 甜酒
        // 甜酒 on its own leaves only wine 9, so the earlier 中国 choice must have been cleared by the
        // full reset.
        click(activity.btnReset);
        await(() -> activity.screenAdapter.getData().size() == 1);
        assertEquals("9", activity.screenAdapter.getItem(0).getId());
    }

    @Test
    public void aFailedPageShowsTheRetryFooterAndKeepsThePage() throws Exception {
        copies("wines", 1, 10); // three pages
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        await(() -> {
            synchronized (server.lock()) { // the next page asked for, 2 or 3, fails
                // The server stops under its lock once the first page of 10 has arrived, so only a
                // later page request fails.
                if (activity.screenAdapter.getData().size() < 10) return false;
                server.stop();
                return true;
            }
        });
        await(() -> FAILED.equals(footer(activity.rv))); // laid out at its end, the list asks for it
        // The failed request must not move page forward: 10 loaded wines give page 1 and 20 give
        // page 2.
        assertEquals(activity.screenAdapter.getData().size() / 10, activity.page);
    }

    /** ButterKnife takes one click until its turn of the main looper. */
    private static void click(View view) {
        // Unlike the helper in MainActivityTest, the looper is not run after the click; the
        // callers wait with await instead.
        shadowOf(getMainLooper()).idle();
        view.performClick();
    }
}
