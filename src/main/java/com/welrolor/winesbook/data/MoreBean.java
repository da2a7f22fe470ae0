package com.welrolor.winesbook.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Response body for the rows of the "more" filter panel.
 */
public class MoreBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The filter panel rows.
     */
    public static class Data {
        /**
         * List here is the nested row class below, which shadows java.util.List inside this file.
         */
        private List[] list;

        public List[] getList() {
            return list;
        }

        public void setList(List[] list) {
            this.list = list;
        }
    }

    /**
     * One filter row: a tag list (value_list) or a range (min, max, number, unit); more holds the
     * user's choice.
     */
    public static class List implements MultiItemEntity {
        private String id;
        private String name;
        private int basic_sort;
        private String unit;
        private int min;
        private int max;
        private int number;
        private ValueList[] value_list;
        /**
         * The choice made on screen; not part of the response.
         */
        private ScreenList more;
        /**
         * Row type for the adapter; callers set it from basic_sort.
         */
        private int itemType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getBasic_sort() {
            return basic_sort;
        }

        public void setBasic_sort(int basic_sort) {
            this.basic_sort = basic_sort;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public ValueList[] getValue_list() {
            return value_list;
        }

        public void setValue_list(ValueList[] value_list) {
            this.value_list = value_list;
        }

        public ScreenList getMore() {
            return more;
        }

        public void setMore(ScreenList more) {
            this.more = more;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }

    /**
     * One selectable value of a tag row.
     */
    public static class ValueList {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
