package com.welrolor.winesbook.data;

/**
 * Response body for one page of the user's messages.
 */
public class MyMessageBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Paging numbers and the rows of one page.
     */
    public static class Data {
        private int this_page;
        private int total_page;
        /**
         * List here is the nested row class below, which shadows java.util.List inside this file.
         */
        private List[] list;

        public int getThis_page() {
            return this_page;
        }

        public void setThis_page(int this_page) {
            this.this_page = this_page;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public List[] getList() {
            return list;
        }

        public void setList(List[] list) {
            this.list = list;
        }
    }

    /**
     * One message.
     */
    public static class List {
        private String content;
        /**
         * Seconds since the epoch.
         */
        private long create_time;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }
}
