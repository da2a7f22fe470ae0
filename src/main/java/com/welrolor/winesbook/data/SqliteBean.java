/*
 * Holds the local database setup reply: SqliteBean wraps Data, whose five string fields carry SQL
 * text for a caller to run. Nothing here runs, parses or checks the SQL; the class only stores and
 * returns the strings.
 */
package com.welrolor.winesbook.data;

/**
 * Response body for the local database setup.
 */
public class SqliteBean extends BaseBean {
    /**
     * Null until setData is called.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * One complete SQL statement for each local table.
     */
    public static class Data {
        /**
         * Each statement field is null until set, so a caller running them in turn has to skip a
         * null one before handing it to the database.
         */
        private String brand;
        private String sort;
        private String country;
        private String region;
        private String odor;

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getOdor() {
            return odor;
        }

        public void setOdor(String odor) {
            this.odor = odor;
        }
    }
}
