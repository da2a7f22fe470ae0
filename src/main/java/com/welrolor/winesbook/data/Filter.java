/*
 * Model for filter options: data carries the sort, country, region and odor option lists, each
 * typed with a bean from the sql package, plus a wine count kept as text. Data is an inner class,
 * so each instance belongs to an enclosing Filter.
 */
package com.welrolor.winesbook.data;

import com.welrolor.winesbook.sql.BrandRegionDataBean;
import com.welrolor.winesbook.sql.CountryDataBean;
import com.welrolor.winesbook.sql.OdorDataBean;
import com.welrolor.winesbook.sql.SortDataBean;

import java.util.ArrayList;

public class Filter extends BaseBean {

    private Data data;
    public Data getData() {
        return data;
    }
    public void setData(Data data) {
        this.data = data;
    }
    public class Data {
        public ArrayList<SortDataBean> getSort() {
            return sort;
        }
        public void setSort(ArrayList<SortDataBean> sort) {
            this.sort = sort;
        }
        /**
         * Each list is null until its setter runs, so callers must handle null as well as an empty
         * list.
         */
        private ArrayList<SortDataBean> sort;
        public ArrayList<CountryDataBean> getCountry() {
            return country;
        }
        public void setCountry(ArrayList<CountryDataBean> country) {
            this.country = country;
        }
        private ArrayList<CountryDataBean> country;
        private ArrayList<BrandRegionDataBean> region;
        public ArrayList<BrandRegionDataBean> getRegion() {
            return region;
        }
        public void setRegion(ArrayList<BrandRegionDataBean> region) {
            this.region = region;
        }
        public ArrayList<OdorDataBean> getOdor() {
            return odor;
        }
        public void setOdor(ArrayList<OdorDataBean> odor) {
            this.odor = odor;
        }
        private ArrayList<OdorDataBean> odor;
        /**
         * The count is a String and must be parsed before any numeric use.
         */
        private String wine_count;

        public String getWine_count() {
            return wine_count;
        }

        public void setWine_count(String wine_count) {
            this.wine_count = wine_count;
        }
    }
}
