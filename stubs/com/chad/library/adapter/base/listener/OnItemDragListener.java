// Stand-in for the outside library BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base),
// written from this project's callers. Not the library's own code.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Told about a drag in a {@link com.chad.library.adapter.base.BaseItemDraggableAdapter}. Positions
 * are indexes in the adapter's data (header rows not counted).
 */
public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
