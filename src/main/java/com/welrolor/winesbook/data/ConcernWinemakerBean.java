/*
 * Same shape as the company list but for winemakers: Data keeps an array of List rows and the two
 * page numbers, and each row adds an avatar string. Values are only stored and returned, so null
 * checks and paging rules are left to callers.
 */
package com.welrolor.winesbook.data;

/**
 * Response of concern_winemaker: a page of followed winemakers.
 */
public class ConcernWinemakerBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * One page of followed winemakers.
     */
    public static class Data {
        /**
         * The nested List hides java.util.List in this file; getList returns the stored array
         * itself, so changes to it reach this Data.
         */
        private List[] list;
        /**
         * Both are ints that read 0 when unset; nothing keeps this_page within total_page.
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
     * One followed winemaker; is_concern 1 means followed.
     */
    public static class List {
        private String id;
        private String name;
        private String avatar;
        /**
         * A row created without setIs_concern reads 0 here, not 1.
         */
        private int is_concern;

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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getIs_concern() {
            return is_concern;
        }

        public void setIs_concern(int is_concern) {
            this.is_concern = is_concern;
        }
    }
}
