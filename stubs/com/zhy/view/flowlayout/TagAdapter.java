/*
 * Stand-in for the FlowLayout library (com.zhy.view.flowlayout), an outside tag-cloud library.
 * Written from the project's callers only.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Supplies the tags of a {@link TagFlowLayout}: one view per item of a list. */
public abstract class TagAdapter<T> {
    private final List<T> data;
    private final Set<Integer> preselected = new HashSet<>();
    private TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Builds the view shown for one tag. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Marks these positions as selected; they show selected when the tags are (re)built. */
    public void setSelectedList(int... positions) {
        preselected.clear();
        if (positions != null) {
            for (int p : positions) preselected.add(p);
        }
        notifyDataChanged();
    }

    /** Rebuilds the tags of the layout this adapter is set on. */
    public void notifyDataChanged() {
        if (layout != null) layout.rebuild();
    }

    Set<Integer> getPreselected() {
        return preselected;
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}
