/*
 * Carries one page of viewed expert tastings: the outer bean wraps a Data, and Data holds the page
 * numbers and an array of List rows. The types only store and return values, with no checks or
 * derived fields. Getters return stored references directly, so a change made to an array or row
 * through one getter is seen by every later reader of the same bean.
 */
package com.welrolor.winesbook.data;

/**
 * Response of history_expert: a page of viewed expert tastings.
 */
public class HistoryrExpertBean extends BaseBean {

    /**
     * Null until setData runs, so callers must test getData before using the page.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * One page of viewed expert tastings.
     */
    public static class Data {
        /**
         * List here names the nested row class below and not java.util.List. A null array and an
         * empty one are both possible, and no element is checked.
         */
        private List[] list;
        /**
         * Page numbers default to 0 when absent, giving page 0 of 0 for an unfilled Data.
         */
        private int this_page;
        private int total_page;

        public List[] getList() {
            return list;
        }

        public void setList(List[] list) {
            this.list = list;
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
     * One tasting row: author, counts and like state.
     */
    public static class List {
        private String id;
        /**
         * The class has no setter for share_title, share_icon or share_content, so these three
         * fields can only be filled by means other than a setter call and otherwise read null.
         */
        private String share_title;
        private String share_icon;
        private String share_content;
        private String title;
        private String name;
        private String avatar;
        /**
         * good_count and comment_count are strings. Numeric use needs Integer.parseInt, which
         * turns "7" into 7 and throws NumberFormatException on null or on non-numeric text.
         */
        private String good_count;
        private String comment_count;
        /**
         * Reads 0 when never set; the class does not limit the flag to particular values.
         */
        private int is_good;

        public String getId() {
            return id;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_icon() {
            return share_icon;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getGood_count() {
            return good_count;
        }

        public void setGood_count(String good_count) {
            this.good_count = good_count;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public int getIs_good() {
            return is_good;
        }

        public void setIs_good(int is_good) {
            this.is_good = is_good;
        }
    }
}
