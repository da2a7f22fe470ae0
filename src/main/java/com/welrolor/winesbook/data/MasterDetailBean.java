/*
 * Holds a winemaker's detail page: MasterDetailBean wraps one Data carrying profile strings, a
 * list of AttrBean groups, two int flags, counts and share texts. java.util.List is imported and
 * no nested class is named List, so attr is an ordinary collection. The types only store and
 * return values; getters hand back stored references, including the attr list itself.
 */
package com.welrolor.winesbook.data;

import java.util.List;

/**
 * Response body for a winemaker's detail page.
 */
public class MasterDetailBean extends BaseBean {
    /**
     * Null until setData is called, so callers check getData before reading the profile.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The winemaker's profile, attribute groups, counts, flags and share texts.
     */
    public static class Data {
        private String id;
        private String name;
        /**
         * age and sex are free text with no parsing or check. Integer.parseInt("35") gives 35, but
         * non-numeric text throws NumberFormatException.
         */
        private String age;
        private String sex;
        private String avatar;
        private String thumb;
        /**
         * May be null or empty. Its order is the list's own, and each AttrBean pairs one name with
         * one content string.
         */
        private List<AttrBean> attr;
        /**
         * Both flags default to 0 when never set and are stored independently of each other.
         */
        private int is_concern;
        private int is_good;
        /**
         * Counts are strings, so parse before arithmetic; null or non-numeric text makes
         * Integer.parseInt throw.
         */
        private String good_count;
        private String comment_count;
        /**
         * Of the winemaker beans in this package, only this detail bean carries a share_id beside
         * the share texts.
         */
        private String share_id;
        private String share_title;
        private String share_content;
        private String share_icon;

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

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public List<AttrBean> getAttr() {
            return attr;
        }

        public void setAttr(List<AttrBean> attr) {
            this.attr = attr;
        }

        public int getIs_concern() {
            return is_concern;
        }

        public void setIs_concern(int is_concern) {
            this.is_concern = is_concern;
        }

        public int getIs_good() {
            return is_good;
        }

        public void setIs_good(int is_good) {
            this.is_good = is_good;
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

        public String getShare_id() {
            return share_id;
        }

        public void setShare_id(String share_id) {
            this.share_id = share_id;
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
         * One attribute group: a name and its text.
         */
        public static class AttrBean {
            /**
             * AttrBean is declared inside Data, so code outside names it
             * MasterDetailBean.Data.AttrBean. Being static, it can be created without a Data
             * instance.
             */
            private String name;
            private String content;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
