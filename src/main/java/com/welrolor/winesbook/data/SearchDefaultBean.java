package com.welrolor.winesbook.data;

/**
 * Response body for the default search tags: hot, history and guessed.
 */
public class SearchDefaultBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The hot tags (list), the history tags and the guessed tags (favorite).
     */
    public static class Data {
        /**
         * List here is the nested tag class below, which shadows java.util.List inside this file.
         */
        private List[] list;
        private List[] history;
        private List[] favorite;

        public List[] getList() {
            return list;
        }

        public void setList(List[] list) {
            this.list = list;
        }

        public List[] getHistory() {
            return history;
        }

        public void setHistory(List[] history) {
            this.history = history;
        }

        public List[] getFavorite() {
            return favorite;
        }

        public void setFavorite(List[] favorite) {
            this.favorite = favorite;
        }
    }

    /**
     * One tag. History tags carry their text in keyword.
     */
    public static class List {
        private String id;
        private String name;
        private String keyword;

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

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}
