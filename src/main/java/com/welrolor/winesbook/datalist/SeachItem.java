package com.welrolor.winesbook.datalist;

/**
 * One tag or list entry: a name and an optional id.
 */
public class SeachItem {
    private String id;
    private String name;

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
}
