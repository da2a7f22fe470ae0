/*
 * Mutable holder for an id, a basic_sort value and content text, all set by the constructor.
 */
package com.welrolor.winesbook.data;

public class ScreenList {
    public String id;
    public String basic_sort;
    public String content;

    public ScreenList(String id, String basic_sort, String content) {
        this.id = id;
        this.basic_sort = basic_sort;
        this.content = content;
    }
}
