package com.welrolor.winesbook.datalist;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Base for the rows of the daily new wine list; holds the row type (1 date header, 2 wine).
 */
public class DailyNewWineList implements MultiItemEntity {
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
