/*
 * Wraps one page of viewed wines: data holds a Data page of wine rows plus the current page and
 * the page count. The row fields match those of a favourite-wine row, but the two row classes are
 * distinct types, so a row moves between them only by copying each field. The accessors read or
 * write one field and hold no logic.
 */
package com.welrolor.winesbook.data;

/**
 * Response of history_wine: a page of viewed wines.
 */
public class HistoryWineBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * One page of viewed wines.
     */
    public static class Data {
        /**
         * List is the nested row class and shadows java.util.List in this file. The array is
         * stored and returned by reference and is null until set.
         */
        private List[] list;
        /**
         * this_page and total_page are ints that read 0 when unset.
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
     * One wine row; is_favorite 1 means favourite.
     */
    public static class List {
        private String id;
        private String name;
        private String logo;
        private String degree_name;
        private String odor_name;
        /**
         * price and ml are Strings. Comparing them as text puts "100" before "20", so numeric
         * sorting or sums need parsing first.
         */
        private String price;
        private String ml;
        private int is_favorite;

        public String getId() {
            return id;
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
