/*
 * Carries one brand record of twenty string fields plus a sortLetters value used to order and
 * group the home list. Every record field is set through one positional constructor, and
 * sortLetters is set separately later. Nothing is parsed or checked: ids, counts and flags are all
 * kept as the strings given, and setters replace values as they are.
 */
package com.welrolor.winesbook.sql;

/**
 * One brand row of the home list, plus the pinyin letter it is sorted and grouped by.
 */
public class DataBean {
    private String id;
    private String company_id;
    /**
     * sort_id and odor_id come paired with sort_name and odor_name below; this class never checks
     * that each pair agrees.
     */
    private String sort_id;
    private String odor_id;
    private String name;
    private String sort_name;
    private String odor_name;
    /**
     * logo is a plain string; loading the image is left to callers.
     */
    private String logo;
    /**
     * initial arrives with the record through the constructor and is separate from sortLetters,
     * which nothing in this class derives from it.
     */
    private String initial;
    private String country;
    private String city;
    private String region;
    /**
     * Counts are strings, so a caller must parse them before comparing or adding; compared as
     * text, "10" sorts before "9".
     */
    private String search_count;
    private String view_count;
    private String remark;
    private String status;
    /**
     * Kept as text like status; no value is checked here.
     */
    private String is_recommend;
    /**
     * Timestamps are stored as given, unparsed.
     */
    private String create_time;
    private String update_time;
    private String delete_time;
    /**
     * Pinyin initial (A to Z, or #) set on screen; not passed to the constructor, and empty until
     * then.
     */
    private String sortLetters = "";

    /**
     * Twenty String parameters in field declaration order, from id to delete_time. Because they
     * share one type, a misplaced argument compiles and only shows as wrong data. sortLetters
     * keeps its initial value.
     */
    public DataBean(String id, String company_id, String sort_id, String odor_id, String name,
            String sort_name, String odor_name, String logo, String initial, String country,
            String city, String region, String search_count, String view_count, String remark,
            String status, String is_recommend, String create_time, String update_time,
            String delete_time) {
        this.id = id;
        this.company_id = company_id;
        this.sort_id = sort_id;
        this.odor_id = odor_id;
        this.name = name;
        this.sort_name = sort_name;
        this.odor_name = odor_name;
        this.logo = logo;
        this.initial = initial;
        this.country = country;
        this.city = city;
        this.region = region;
        this.search_count = search_count;
        this.view_count = view_count;
        this.remark = remark;
        this.status = status;
        this.is_recommend = is_recommend;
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

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getOdor_id() {
        return odor_id;
    }

    public void setOdor_id(String odor_id) {
        this.odor_id = odor_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public String getOdor_name() {
        return odor_name;
    }

    public void setOdor_name(String odor_name) {
        this.odor_name = odor_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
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

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSearch_count() {
        return search_count;
    }

    public void setSearch_count(String search_count) {
        this.search_count = search_count;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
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

    /**
     * Never null unless a caller passes null to setSortLetters, since the field starts as an empty
     * string.
     */
    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * Stores the value as given, without checking that it is one letter.
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
