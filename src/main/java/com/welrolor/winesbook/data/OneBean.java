package com.welrolor.winesbook.data;

/**
 * Response body for a single file upload; data holds the file URL.
 */
public class OneBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The URL of the uploaded file.
     */
    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
