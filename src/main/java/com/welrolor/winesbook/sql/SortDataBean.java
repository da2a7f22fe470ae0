/*
 * Holds one wine-category record: an id, a name and three timestamp strings. All of them are set
 * by the constructor and can be replaced through setters, with no checks.
 */
package com.welrolor.winesbook.sql;

/**
 * One wine category.
 */
public class SortDataBean {
    private String id;
    private String sort_name;
    /**
     * Times are kept as unparsed strings.
     */
    private String create_time;
    private String update_time;
    private String delete_time;

    /**
     * All five arguments are Strings taken by position: id, name, then the create, update and
     * delete times. Swapping two therefore still compiles and only shows up as wrong data.
     */
    public SortDataBean(String id, String sort_name, String create_time, String update_time,
            String delete_time) {
        this.id = id;
        this.sort_name = sort_name;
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

    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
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
}
