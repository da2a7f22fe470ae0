// Stand-in for the outside library BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base),
// written from this project's callers. Not the library's own code.
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * An item whose sub-items the adapter's expand(position) inserts below it and collapse(position)
 * takes away again.
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Nesting depth of the item; 0 for a top-level group. */
    int getLevel();
}
