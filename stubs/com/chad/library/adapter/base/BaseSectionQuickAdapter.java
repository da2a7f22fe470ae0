// Stand-in for the outside library BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base),
// written from this project's callers. Not the library's own code.
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/**
 * Adapter over SectionEntity items: header items (isHeader) use the section head layout and are
 * bound by {@link #convertHead}, the others use the row layout and are bound by convert. Section
 * heads take a whole line of a grid.
 */
public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    protected static final int SECTION_HEADER_VIEW = 0x00000444;

    protected int mSectionHeadResId;

    public BaseSectionQuickAdapter(@LayoutRes int layoutResId, @LayoutRes int sectionHeadResId,
                                   @Nullable List<T> data) {
        super(layoutResId, data);
        mSectionHeadResId = sectionHeadResId;
    }

    /** Binds a section header item. */
    protected abstract void convertHead(K helper, T item);

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null && item.isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(getItemView(mSectionHeadResId, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    void dispatchConvert(K helper, T item) {
        if (item != null && item.isHeader) {
            convertHead(helper, item);
        } else {
            convert(helper, item);
        }
    }

    @Override
    boolean isFullSpanItem(int dataIndex) {
        T item = getItem(dataIndex);
        return item != null && item.isHeader;
    }
}
