/*
 * Holds the comment-tag response: the BaseBean envelope fields plus data, whose list array carries
 * one id and name per tag the user can pick. Each accessor only stores or returns a field.
 */
package com.welrolor.winesbook.data;

/**
 * Response body for the comment tags the user can pick.
 */
public class TagListBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The tags.
     */
    public static class Data {
        /**
         * This is an array of the nested tag class below, not of java.util.List, which that class
         * shadows throughout this file.
         */
        private List[] list;

        public List[] getList() {
            return list;
        }

        public void setList(List[] list) {
            this.list = list;
        }
    }

    /**
     * One tag.
     */
    public static class List {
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
}
