package com.welrolor.winesbook.data;

/**
 * Response body for a wine's pictures: standard pictures and photo sets.
 */
public class WineImagesBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The standard pictures (banner) and the photo set (picture).
     */
    public static class Data {
        private Picture[] banner;
        private Picture[] picture;

        public Picture[] getBanner() {
            return banner;
        }

        public void setBanner(Picture[] banner) {
            this.banner = banner;
        }

        public Picture[] getPicture() {
            return picture;
        }

        public void setPicture(Picture[] picture) {
            this.picture = picture;
        }
    }

    /**
     * One picture URL.
     */
    public static class Picture {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
