/*
 * Group headers drawn by a RecyclerView decoration. getItemOffsets leaves a band one header high
 * above each row that starts a group, onDraw paints the header in that band, and onDrawOver paints
 * the first visible row's header over the top of the list. startsGroup, shared by all three,
 * compares each row's text from the callback with the text of the row before it.
 */
package com.welrolor.winesbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Letter headers over the groups of a list, the current one held at the top while its group
 * scrolls; the first topNumber rows (the top block) get none.
 */
public class HoverItemDecoration extends RecyclerView.ItemDecoration {
    private final BindItemTextCallback callback;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private int topNumber;

    public interface BindItemTextCallback {
        String getItemText(int position);
    }

    public HoverItemDecoration(Context context, BindItemTextCallback callback) {
        this.callback = callback;
        float density = context.getResources().getDisplayMetrics().density;
        // The header height is 24 dp, which is 72 px at density 3, with 13 dp (39 px) text.
        height = (int) (24 * density);
        background.setColor(0xFFF2F2F2);
        text.setColor(0xFF666666);
        text.setTextSize(13 * density);
    }

    public void setTopNumber(int topNumber) {
        this.topNumber = topNumber;
    }

    /** Whether the row is the first of its group below the top block. */
    private boolean startsGroup(int position) {
        // With topNumber 2 and the texts "A", "A", "B" at positions 2, 3 and 4, positions 2 and 4
        // start groups, and positions 0 and 1 never do.
        return position >= topNumber && (position == topNumber
                || !callback.getItemText(position).equals(callback.getItemText(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) outRect.top = height;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
                drawHeader(c, parent, child.getTop() - height, callback.getItemText(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) return;
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION || position < topNumber) return;
        // the next group's header pushes this one up
        int top = position + 1 < state.getItemCount() && startsGroup(position + 1)
                ? Math.min(0, first.getBottom() - height) : 0;
        // When the next row starts a group, the header slides up with the first row's bottom: a
        // height of 72 and a bottom of 50 give a top of -22. Otherwise the header rests at 0.
        drawHeader(c, parent, top, callback.getItemText(position));
    }

    private void drawHeader(Canvas c, RecyclerView parent, int top, String letter) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, background);
        // The letter starts half a header in from the left padding, with its baseline near the
        // middle of the band: a height of 72 and text of 39 put it at top + 53.5.
        c.drawText(letter, parent.getPaddingLeft() + height / 2f, top + (height + text.getTextSize()) / 2 - 2, text);
    }
}
