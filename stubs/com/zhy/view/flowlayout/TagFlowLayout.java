/*
 * Stand-in for the FlowLayout library (com.zhy.view.flowlayout), an outside tag-cloud library.
 * Written from the project's callers only.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A {@link FlowLayout} whose children come from a {@link TagAdapter}. Tapping a tag toggles its
 * selection first, then calls the OnSelectListener (if the selection changed) and the
 * OnTagClickListener. A selected tag is checked and selected (setSelected(true)), so
 * state_checked and state_selected selectors both work on the adapter's view.
 *
 * Max select count: -1 (the default) means no limit; 1 means a tap on another tag moves the
 * selection there; n > 1 means taps beyond n selected tags are ignored. If the app declares an
 * integer attribute named max_select, its value in the layout XML is used as the start value.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter adapter;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new LinkedHashSet<>();
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            int id = context.getResources().getIdentifier("max_select", "attr", context.getPackageName());
            if (id != 0) {
                TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
                maxSelectCount = a.getInt(0, -1);
                a.recycle();
            }
        }
    }

    public void setAdapter(TagAdapter adapter) {
        if (this.adapter != null) this.adapter.attach(null);
        this.adapter = adapter;
        if (adapter != null) adapter.attach(this);
        rebuild();
    }

    public void setMaxSelectCount(int count) {
        if (count >= 0 && selected.size() > count) {
            selected.clear();
            refreshStates();
        }
        maxSelectCount = count;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    /** A copy of the selected positions. */
    public Set<Integer> getSelectedList() {
        return new LinkedHashSet<>(selected);
    }

    /** Rebuilds every tag from the adapter, starting from the adapter's preselected positions. */
    @SuppressWarnings("unchecked")
    void rebuild() {
        removeAllViews();
        selected.clear();
        if (adapter == null) return;
        Set<Integer> pre = adapter.getPreselected();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            TagView holder = new TagView(getContext());
            ViewGroup.LayoutParams tlp = tag.getLayoutParams();
            MarginLayoutParams hlp;
            if (tlp instanceof MarginLayoutParams) {
                hlp = new MarginLayoutParams((MarginLayoutParams) tlp);
            } else if (tlp != null) {
                hlp = new MarginLayoutParams(tlp);
            } else {
                // A tag view inflated without a parent has no layout params: give it a small gap.
                int gap = Math.round(5 * getResources().getDisplayMetrics().density);
                hlp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                hlp.setMargins(gap, gap, gap, gap);
            }
            tag.setDuplicateParentStateEnabled(true);
            holder.addView(tag, new FrameLayout.LayoutParams(
                    hlp.width == LayoutParams.MATCH_PARENT ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                    hlp.height == LayoutParams.MATCH_PARENT ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT));
            addView(holder, hlp);
            if (pre.contains(i)) selected.add(i);
            final int position = i;
            holder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped((TagView) v, position);
                }
            });
        }
        refreshStates();
    }

    private void onTagTapped(TagView view, int position) {
        boolean changed = false;
        if (selected.contains(position)) {
            selected.remove(position);
            changed = true;
        } else if (maxSelectCount == 1 && selected.size() == 1) {
            selected.clear();
            selected.add(position);
            changed = true;
        } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            selected.add(position);
            changed = true;
        }
        if (changed) {
            refreshStates();
            if (onSelectListener != null) onSelectListener.onSelected(getSelectedList());
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(view, position, this);
        }
    }

    private void refreshStates() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TagView) ((TagView) child).setChecked(selected.contains(i));
        }
        // Drop positions that no longer have a tag.
        for (Iterator<Integer> it = selected.iterator(); it.hasNext(); ) {
            if (it.next() >= getChildCount()) it.remove();
        }
    }

    /** Holds one tag view; being checked also makes it (and so the tag view) selected. */
    static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                refreshDrawableState();
            }
            setSelected(checked);
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) mergeDrawableStates(state, CHECKED);
            return state;
        }
    }
}
