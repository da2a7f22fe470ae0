package com.welrolor.winesbook.data;

import java.util.List;

/**
 * Response of get_city: data holds the hot city names and the user's city history.
 */
public class GetCiity extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Hot city names and previously chosen city names.
     */
    public static class DataBean {
        private List<String> hot_city;
        private List<String> history_list;

        public List<String> getHot_city() {
            return hot_city;
        }

        public void setHot_city(List<String> hot_city) {
            this.hot_city = hot_city;
        }

        public List<String> getHistory_list() {
            return history_list;
        }

        public void setHistory_list(List<String> history_list) {
            this.history_list = history_list;
        }
    }
}
