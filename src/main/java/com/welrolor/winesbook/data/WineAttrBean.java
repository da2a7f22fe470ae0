package com.welrolor.winesbook.data;

/**
 * Response body for the wine attributes: all of them and the user's chosen ones.
 */
public class WineAttrBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * All attributes (list) and the user's chosen ones (user_list).
     */
    public static class Data {
        /**
         * List here is the nested class below, which shadows java.util.List inside this file.
         */
        private List[] list;
        private List[] user_list;

        public List[] getList() {
            return list;
        }

        public void setList(List[] list) {
            this.list = list;
        }

        public List[] getUser_list() {
            return user_list;
        }

        public void setUser_list(List[] user_list) {
            this.user_list = user_list;
        }
    }

    /**
     * One attribute. type marks it as already chosen on screen.
     */
    public static class List {
        private int id;
        private String name;
        private boolean type;

        public List(String name, int id, boolean type) {
            this.name = name;
            this.id = id;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isType() {
            return type;
        }

        public void setType(boolean type) {
            this.type = type;
        }
    }
}
