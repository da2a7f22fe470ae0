package com.welrolor.winesbook.adapter.entity;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.welrolor.winesbook.adapter.RecListBean;

/**
 * A row of the celebrity list: a date header, or one recommendation list wrapped in an AllList.
 */
public class MySection extends SectionEntity<RecListBean.AllList> {

    /** A header row showing header; isMore is taken as the callers give it and not used. */
    public MySection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
    }

    public MySection(RecListBean.AllList t) {
        super(t);
    }
}
