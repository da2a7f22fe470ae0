/*
 * Holds one page of search results: SearchBean wraps Data, Data carries the page counters and an
 * array of result rows, and each row implements the adapter library's MultiItemEntity so a
 * multi-type list adapter can read its itemType. One row class carries the fields of every kind of
 * result at once; which of them a row fills is not decided here. No method computes or checks
 * anything.
 */
package com.welrolor.winesbook.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Response body for one page of search results.
 */
public class SearchBean extends BaseBean {
    /**
     * Null until setData is called, so callers must check it before reading the page.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Paging numbers and the rows of one page.
     */
    public static class Data {
        /**
         * Both counters default to 0, so a Data whose counters were never set reads as page 0 of
         * 0.
         */
        private int this_page;
        private int total_page;
        /**
         * List here is the nested row class below, which shadows java.util.List inside this file.
         */
        private List[] list;

        public int getThis_page() {
            return this_page;
        }

        public void setThis_page(int this_page) {
            this.this_page = this_page;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        /**
         * Returns the array itself, not a copy, so setting itemType on a row changes the same
         * object the adapter later reads.
         */
        public List[] getList() {
            return list;
        }

        public void setList(List[] list) {
            this.list = list;
        }
    }

    /**
     * One result row: a wine, a brand or a company, told apart by itemType.
     */
    public static class List implements MultiItemEntity {
        private String id;
        private String name;
        private String logo;
        private String degree_name;
        private String odor_name;
        /**
         * price and ml are strings, so any arithmetic or ordering on them needs parsing first;
         * compared as text, "100" comes before "20".
         */
        private String price;
        private String ml;
        /**
         * An int flag with no range check; it reads 0 until set.
         */
        private int is_favorite;
        private String sort_name;
        private String country;
        private String city;
        /**
         * concern_count and is_concern are separate ints defaulting to 0; changing one on screen
         * does not update the other, so both must be set.
         */
        private int concern_count;
        private int is_concern;
        /**
         * Row type for the adapter, set by callers; not part of the response.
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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getDegree_name() {
            return degree_name;
        }

        public void setDegree_name(String degree_name) {
            this.degree_name = degree_name;
        }

        public String getOdor_name() {
            return odor_name;
        }

        public void setOdor_name(String odor_name) {
            this.odor_name = odor_name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMl() {
            return ml;
        }

        public void setMl(String ml) {
            this.ml = ml;
        }

        public int getIs_favorite() {
            return is_favorite;
        }

        public void setIs_favorite(int is_favorite) {
            this.is_favorite = is_favorite;
        }

        public String getSort_name() {
            return sort_name;
        }

        public void setSort_name(String sort_name) {
            this.sort_name = sort_name;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getConcern_count() {
            return concern_count;
        }

        public void setConcern_count(int concern_count) {
            this.concern_count = concern_count;
        }

        public int getIs_concern() {
            return is_concern;
        }

        public void setIs_concern(int is_concern) {
            this.is_concern = is_concern;
        }

        /**
         * Required by MultiItemEntity; the adapter uses this value to pick the row layout, so it
         * must be set before the row is handed over, and a row never given a type reports 0.
         */
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
