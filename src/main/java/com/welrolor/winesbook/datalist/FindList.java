package com.welrolor.winesbook.datalist;

import com.welrolor.winesbook.data.FindIndexBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the discover page: the whole page data and the row type that picks what it shows.
 */
public class FindList implements MultiItemEntity {
    private FindIndexBean.Data data;
    private int itemType;

    public FindIndexBean.Data getData() {
        return data;
    }

    public void setData(FindIndexBean.Data data) {
        this.data = data;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
