/*
 * Models a paged response. Its data holds an array of AllList groups plus this_page and total_page
 * counters. Each group is a date string with an array of wine entries. Each entry carries ids,
 * title, thumb, degree, odor, price, ml and an is_favorite flag, all through plain getters and
 * setters with no checks. In this file List names the nested entry class, not java.util.List,
 * which is not imported here.
 */
package com.welrolor.winesbook.adapter;

import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.datalist.DailyNewWineList;

/**
 * Extends BaseBean; data stays null until it is set.
 */
public class NewListBean extends BaseBean{
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }



    /**
     * This class is static nested, so it can be created without a NewListBean instance. Its List[]
     * field resolves to the nested entry class below. It also inherits whatever DailyNewWineList
     * declares.
     */
    public static class AllList extends DailyNewWineList {
        private String date;


        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }


        public List[] getList() {
            return list;
        }

        public void setList(List[] list) {
            this.list = list;
        }

        /**
         * This is an array, not a collection: its length is fixed once set, and it is null until
         * assigned.
         */
        private List[] list;

    }


    /**
     * Non-static inner class, so each Data is tied to an enclosing NewListBean. Creating one in
     * code needs that instance, as in bean.new Data().
     */
    public class Data {
        private AllList[] all_list;
        /**
         * this_page and total_page are plain ints that default to 0, so a bean never filled
         * reports page 0 of 0.
         */
        private int this_page;
        private int total_page;

        public AllList[] getAll_list() {
            return all_list;
        }

        public void setAll_list(AllList[] all_list) {
            this.all_list = all_list;
        }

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
    }

    /**
     * Also a non-static inner class, so it needs an enclosing NewListBean to be built directly.
     * Its name shadows java.util.List anywhere in this file.
     */
    public class List {
        private String degree_name;
        private String id;
        /**
         * This flag is an int, unlike the string fields around it, and it defaults to 0 when never
         * set.
         */
        private int is_favorite;
        private String ml;
        private String odor_name;
        /**
         * Price and ml are kept as strings, so any arithmetic on them needs parsing first.
         */
        private String price;
        private String thumb;
        private String title;
        private String wine_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWine_id() {
            return wine_id;
        }

        public void setWine_id(String wine_id) {
            this.wine_id = wine_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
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
    }
}
