/*
 * Holds one producing-area record: its id, city and region strings, three timestamp strings and a
 * list of named sub-regions. The constructor fills the six scalar fields. The sub-region list and
 * the nested RegionListBean names are filled only through their setters.
 */
package com.welrolor.winesbook.sql;

import java.util.List;

/**
 * One producing area (city) with its sub-regions.
 */
public class BrandRegionDataBean {
    private String id;
    private String city;
    private String region;
    /**
     * The three time fields are kept as strings, with no parsing or checks.
     */
    private String create_time;
    private String update_time;
    private String delete_time;
    /**
     * Not passed to the constructor, so null for rows built from the local database.
     */
    private List<RegionListBean> region_list;

    /**
     * Arguments are positional and all of type String, so swapping two still compiles; the order
     * is id, city, region, then the create, update and delete times.
     */
    public BrandRegionDataBean(String id, String city, String region, String create_time,
            String update_time, String delete_time) {
        this.id = id;
        this.city = city;
        this.region = region;
        this.create_time = create_time;
        this.update_time = update_time;
        this.delete_time = delete_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getDelete_time() {
        return delete_time;
    }

    public void setDelete_time(String delete_time) {
        this.delete_time = delete_time;
    }

    public List<RegionListBean> getRegion_list() {
        return region_list;
    }

    public void setRegion_list(List<RegionListBean> region_list) {
        this.region_list = region_list;
    }

    /**
     * One sub-region name.
     */
    public static class RegionListBean {
        /**
         * The only field of a sub-region; the class has just the implicit no-argument constructor,
         * so name is null until set.
         */
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
