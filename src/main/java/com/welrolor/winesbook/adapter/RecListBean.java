/*
 * Models a rec_list reply: BaseBean gives the envelope, and data holds an array of date groups
 * plus page numbers. Each AllList pairs a date with its List rows and also carries an itemType,
 * set locally per the class note, that a multi-type adapter reads to pick the row layout. Members
 * are bare fields with plain getters and setters and no checks.
 */
package com.welrolor.winesbook.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welrolor.winesbook.data.BaseBean;

/**
 * Response of rec_list: wine lists grouped by date, with paging numbers.
 */
public class RecListBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Date groups and paging numbers.
     */
    public static class Data {
        /**
         * Null until set; each element is one date with its rows.
         */
        private AllList[] all_list;
        /**
         * Default 0 when unset; with this_page 1 and total_page 3, two more pages remain.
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
     * One date group of List rows; itemType is set locally to pick a row layout.
     */
    public static class AllList implements MultiItemEntity {
        private String date;
        /**
         * List here is the nested row class below, not java.util.List.
         */
        private List[] list;
        /**
         * Stays 0 until setItemType is called, so any group never set maps to type 0.
         */
        private int itemType;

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
         * MultiItemEntity hook: BaseQuickAdapter's multi-type adapters call it to choose the
         * layout for this group.
         */
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }

    /**
     * One wine list row: author, counts, like and favourite flags, share texts.
     */
    public static class List {
        /**
         * id and user_id are strings, compared as text.
         */
        private String id;
        private String user_id;
        private String title;
        private String avatar;
        private String user_nickname;
        private String level;
        /**
         * Counts are text; one more like on "9" needs parsing to 9, then 10.
         */
        private String good_count;
        private String comment_count;
        /**
         * Int flags that default to 0; nothing here limits their range.
         */
        private int is_good;
        private int is_favorite;
        /**
         * Share title, text and icon are held as given, with no defaults.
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

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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
    }
}
