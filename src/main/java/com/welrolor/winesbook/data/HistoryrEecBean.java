/*
 * Holds one page of the viewed-list history as plain getter and setter objects: the outer bean
 * wraps a Data, and Data carries the two page numbers and an array of List rows. Nothing here
 * computes or checks a value. Each getter hands back the stored field as it is, an array by
 * reference and not a copy, and any field never set reads null for objects and 0 for ints.
 */
package com.welrolor.winesbook.data;

/**
 * Response of history_rec: a page of viewed wine lists.
 */
public class HistoryrEecBean extends BaseBean {

    /**
     * Stays null until setData is called, so a reader must check getData before reaching into the
     * page.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * One page of viewed wine lists.
     */
    public static class Data {
        /**
         * List is the nested row class of this file, not java.util.List, which this file never
         * imports. The array may be null or empty, and no element of it is checked for null.
         */
        private List[] list;
        /**
         * Both page numbers read 0 when never set, so an unfilled Data reports page 0 of 0.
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
     * One wine list row: author, counts, like and favourite flags.
     */
    public static class List {
        private String id;
        private String title;
        private String thumb;
        private String user_nickname;
        private String level;
        /**
         * Counts are kept as strings. Integer.parseInt turns "12" into 12 but throws
         * NumberFormatException on null or on text that is not a plain integer, so a caller doing
         * arithmetic must guard the parse.
         */
        private String good_count;
        private String comment_count;
        /**
         * Both flags are ints that read 0 when never set; the class gives no meaning to any value
         * and does not restrict them to 0 and 1.
         */
        private int is_good;
        private int is_favorite;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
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

        public int getIs_favorite() {
            return is_favorite;
        }

        public void setIs_favorite(int is_favorite) {
            this.is_favorite = is_favorite;
        }
    }
}
