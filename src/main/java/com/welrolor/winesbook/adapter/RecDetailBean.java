/*
 * Models a rec_detail reply: BaseBean gives the envelope, data wraps one Info, and Info holds the
 * wine list's author, counters, flags, share texts, page numbers and a page of reclist wines. All
 * members are bare fields with plain getters and setters and no checks, so a missing value reads
 * back as null for objects and arrays and 0 for ints. Counts arrive as strings, so any arithmetic
 * on them needs parsing first.
 */
package com.welrolor.winesbook.adapter;

import com.welrolor.winesbook.data.BaseBean;

/**
 * Response of rec_detail: data holds the wine list Info and a page of its wines.
 */
public class RecDetailBean extends BaseBean {

    /**
     * Null until set, and then getData().getInfo() throws NullPointerException.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Wraps the wine list info.
     */
    public static class Data {
        /**
         * Info sits one level below Data; getData().getInfo() reaches it.
         */
        private Info info;

        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }
    }

    /**
     * One wine list: author, counts, like and favourite flags, share texts, paging and a page of wines.
     */
    public static class Info {
        private String user_id;
        private String avatar;
        private String user_nickname;
        private String level;
        /**
         * Counts are text, so adding one means parsing: "12" to 12, plus one, 13, then back to
         * "13".
         */
        private String good_count;
        private String comment_count;
        /**
         * Int flags that read 0 when never set.
         */
        private int is_good;
        private int is_favorite;
        /**
         * Share title, text and icon are stored as given, with no defaults.
         */
        private String share_title;
        private String share_content;
        private String share_icon;
        /**
         * rec_list uses the lower-case nested class reclist below, not RecListBean.List.
         */
        private reclist[] rec_list;
        /**
         * Page numbers for rec_list; both default to 0, so this_page == total_page also holds when
         * neither was set.
         */
        private int this_page;
        private int total_page;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        /**
         * Returns the stored array itself, so changes to its elements show through this bean.
         */
        public reclist[] getRec_list() {
            return rec_list;
        }

        public void setRec_list(reclist[] rec_list) {
            this.rec_list = rec_list;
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
     * One wine of the list; is_favorite 1 means favourite.
     */
    public static class reclist {
        /**
         * id, price and ml are strings, so numeric ordering or sums need parsing first.
         */
        private String id;
        private String name;
        private String logo;
        private String degree_name;
        private String odor_name;
        private String price;
        private String ml;
        /**
         * 1 means favourite, per the class note; any other value, 0 by default, means not.
         */
        private int is_favorite;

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
    }
}
