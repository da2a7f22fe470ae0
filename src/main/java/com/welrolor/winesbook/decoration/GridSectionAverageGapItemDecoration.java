package com.welrolor.winesbook.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/**
 * Gaps of a sectioned grid (a BaseSectionQuickAdapter in a GridLayoutManager), in dp: the gap
 * between columns and between rows, and the margins at a section's sides and at its top and
 * bottom. Every cell of a row gets the same width; section heads get no gap.
 */
public class GridSectionAverageGapItemDecoration extends RecyclerView.ItemDecoration {
    private final float gapH, gapV, edgeH, edgeV;

    public GridSectionAverageGapItemDecoration(int gapHorizontalDp, int gapVerticalDp, int sectionEdgeHorizontalDp, int sectionEdgeVerticalDp) {
        gapH = gapHorizontalDp;
        gapV = gapVerticalDp;
        edgeH = sectionEdgeHorizontalDp;
        edgeV = sectionEdgeVerticalDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof BaseSectionQuickAdapter) || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        BaseSectionQuickAdapter adapter = (BaseSectionQuickAdapter) parent.getAdapter();
        List<?> data = adapter.getData();
        int position = parent.getChildAdapterPosition(view) - adapter.getHeaderLayoutCount();
        if (position < 0 || position >= data.size() || ((SectionEntity) data.get(position)).isHeader) {
            return;
        }
        int start = position, end = position;
        while (start > 0 && !((SectionEntity) data.get(start - 1)).isHeader) start--;
        while (end < data.size() - 1 && !((SectionEntity) data.get(end + 1)).isHeader) end++;
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int index = position - start;
        int column = index % spanCount;
        float density = parent.getResources().getDisplayMetrics().density;
        // each cell's share of the row's spacing, so that all cells are equally wide
        float share = (2 * edgeH + (spanCount - 1) * gapH) / spanCount;
        float left = edgeH + column * (gapH - share);
        outRect.left = Math.round(left * density);
        outRect.right = Math.round((share - left) * density);
        outRect.top = Math.round((index < spanCount ? edgeV : gapV) * density);
        outRect.bottom = index / spanCount == (end - start) / spanCount ? Math.round(edgeV * density) : 0;
    }
}
