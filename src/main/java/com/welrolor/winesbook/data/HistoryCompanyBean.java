/*
 * Wraps one page of viewed companies: data refers to a Data page whose array holds company rows,
 * with the current page and the page count beside it. Unlike the counts in the wine-list and
 * article rows, the follower count here is an int, so it can be changed arithmetically without
 * parsing. The accessors only read or write a field.
 */
package com.welrolor.winesbook.data;

/**
 * Response of history_company: a page of viewed companies.
 */
public class HistoryCompanyBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * One page of viewed companies.
     */
    public static class Data {
        /**
         * The nested List row class hides java.util.List in this file. The array is returned
         * without copying and is null until set.
         */
        private List[] list;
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
     * One company row with follower count; is_concern 1 means followed.
     */
    public static class List {
        private String id;
        private String name;
        private String logo;
        private String sort_name;
        private String country;
        private String city;
        /**
         * concern_count and is_concern both start at 0 when not set. Nothing links them, so
         * setting is_concern does not touch concern_count; a follow such as is_concern 0 to 1 with
         * concern_count 9 to 10 takes two setter calls.
         */
        private int concern_count;
        private int is_concern;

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

        public int getConcern_count() {
            return concern_count;
        }

        public void setConcern_count(int concern_count) {
            this.concern_count = concern_count;
        }

        public int getIs_concern() {
            return is_concern;
        }

        public void setIs_concern(int is_concern) {
            this.is_concern = is_concern;
        }
    }
}
