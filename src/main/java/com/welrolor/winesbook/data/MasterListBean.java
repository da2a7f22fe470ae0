/*
 * Carries one page of winemakers: the outer bean wraps a Data with two page numbers and an array
 * of List rows. Each row has two ids, counts, two int flags and three share strings, with no logic
 * behind the getters and setters. The row class has the same fields as HistoryrMasterBean.List but
 * is a separate type.
 */
package com.welrolor.winesbook.data;

/**
 * Response body for one page of winemakers.
 */
public class MasterListBean extends BaseBean {
    /**
     * Null until setData runs, so callers test getData before use.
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
         * Page numbers default to 0 when absent, so an empty Data reports page 0 of 0.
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

        public List[] getList() {
            return list;
        }

        public void setList(List[] list) {
            this.list = list;
        }
    }

    /**
     * One winemaker row, with like and follow flags (1 = set) and share texts.
     */
    public static class List {
        /**
         * id and winemaker_id are two separate strings that nothing here keeps in step, so a
         * caller must pick the one its request needs.
         */
        private String id;
        private String winemaker_id;
        private String name;
        private String avatar;
        /**
         * Counts are strings. Integer.parseInt("40") gives 40; null or other text throws
         * NumberFormatException.
         */
        private String good_count;
        private String comment_count;
        /**
         * Each flag defaults to 0 and is set on its own, so a row can have is_concern set while
         * is_good is still 0.
         */
        private int is_good;
        private int is_concern;
        /**
         * All three share strings have setters and default to null, so code that shares a row
         * should expect null when the response left them out.
         */
        private String share_title;
        private String share_content;
        private String share_icon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWinemaker_id() {
            return winemaker_id;
        }

        public void setWinemaker_id(String winemaker_id) {
            this.winemaker_id = winemaker_id;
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

        public int getIs_concern() {
            return is_concern;
        }

        public void setIs_concern(int is_concern) {
            this.is_concern = is_concern;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_icon() {
            return share_icon;
        }

        public void setShare_icon(String share_icon) {
            this.share_icon = share_icon;
        }
    }
}
