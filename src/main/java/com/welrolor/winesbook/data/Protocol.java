package com.welrolor.winesbook.data;

/**
 * Response body for the user agreement text.
 */
public class Protocol extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The agreement as rich text.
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
