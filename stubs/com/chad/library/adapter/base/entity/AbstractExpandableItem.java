// Stand-in for the outside library BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base),
// written from this project's callers. Not the library's own code.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of an expandable group item: keeps the expanded flag and the list of sub-items. Subclasses
 * (the project's LevelItem) add their own data and, as list items, implement MultiItemEntity.
 * getLevel() answers 0 unless a subclass overrides it.
 */
public abstract class AbstractExpandableItem<T> implements IExpandable<T> {

    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }
}
