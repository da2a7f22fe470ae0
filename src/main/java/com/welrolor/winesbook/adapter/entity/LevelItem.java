/*
 * An expandable header row that holds a title and, through AbstractExpandableItem, its Person
 * children.
 */
package com.welrolor.winesbook.adapter.entity;

import com.welrolor.winesbook.adapter.ManufacturingAdapter;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An expandable group header: its title, and the Person rows it opens.
 */
public class LevelItem extends AbstractExpandableItem<Person> implements MultiItemEntity {
    private final String title;

    public LevelItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        // Fixed type, so every LevelItem uses ManufacturingAdapter's TYPE_LEVEL_1 layout, whatever
        // its title.
        return ManufacturingAdapter.TYPE_LEVEL_1;
    }
}
