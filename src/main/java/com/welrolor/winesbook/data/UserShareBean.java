/*
 * Holds the share reply: UserShareBean wraps Data, whose four strings a caller reads to build a
 * share. Nothing is checked or assembled here.
 */
package com.welrolor.winesbook.data;

/**
 * Response body for a share request.
 */
public class UserShareBean extends BaseBean {
    /**
     * Null until setData is called.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The share link, the WeChat mini program path and id, and the icon URL.
     */
    public static class Data {
        private String url;
        /**
         * Each of the four fields is null until set and independent of the others, so a caller
         * reading wechat_url cannot assume wechat_id or icon is present.
         */
        private String wechat_url;
        private String wechat_id;
        private String icon;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getWechat_url() {
            return wechat_url;
        }

        public void setWechat_url(String wechat_url) {
            this.wechat_url = wechat_url;
        }

        public String getWechat_id() {
            return wechat_id;
        }

        public void setWechat_id(String wechat_id) {
            this.wechat_id = wechat_id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
