package com.welrolor.winesbook.data;

/**
 * Response of the about call: data carries the about text.
 */
public class About extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The about text, as rich text.
     */
    public static class Data {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
