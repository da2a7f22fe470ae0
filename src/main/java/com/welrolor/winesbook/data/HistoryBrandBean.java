/*
 * Wraps one page of viewed brands: data holds a Data page made of brand rows and two page numbers.
 * Each row has the same fields as a favourite-brand row, yet it is a distinct type, so a row
 * cannot be passed from one to the other without copying it field by field. Each accessor reads or
 * writes one field.
 */
package com.welrolor.winesbook.data;

/**
 * Response of history_brand: a page of viewed brands.
 */
public class HistoryBrandBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * One page of viewed brands.
     */
    public static class Data {
        /**
         * List is the nested row type and shadows java.util.List here. The array is kept by
         * reference and is null until set.
         */
        private List[] list;
        /**
         * Both page ints read 0 when the page was never filled.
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
     * One brand row; is_favorite 1 means favourite.
     */
    public static class List {
        private String id;
        private String name;
        private String logo;
        private String sort_name;
        private String country;
        private String city;
        private String odor_name;
        /**
         * Being an int on each row, is_favorite lets every viewed brand carry its own favourite
         * state, 0 when unset.
         */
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

        public String getOdor_name() {
            return odor_name;
        }

        public void setOdor_name(String odor_name) {
            this.odor_name = odor_name;
        }

        public int getIs_favorite() {
            return is_favorite;
        }

        public void setIs_favorite(int is_favorite) {
            this.is_favorite = is_favorite;
        }
    }
}
