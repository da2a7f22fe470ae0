/*
 * Holds one company as a two-level tree: the outer bean keeps a Data, and Data keeps the name, an
 * int concern flag, a Banner array and an Attr array. Values are only stored and returned; no
 * field is checked or derived.
 */
package com.welrolor.winesbook.data;

/**
 * Response of the company detail call: data holds the company.
 */
public class EnterpriseBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * One company: name, concern flag, banners and attributes.
     */
    public static class Data {
        private String name;
        /**
         * Reads 0 when never set.
         */
        private int is_concern;
        /**
         * Both arrays may be null; the getters return the stored arrays themselves, so callers
         * check for null and any change they make reaches this Data.
         */
        private Banner[] banner;
        private Attr[] attr;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIs_concern() {
            return is_concern;
        }

        public void setIs_concern(int is_concern) {
            this.is_concern = is_concern;
        }

        public Banner[] getBanner() {
            return banner;
        }

        public void setBanner(Banner[] banner) {
            this.banner = banner;
        }

        public Attr[] getAttr() {
            return attr;
        }

        public void setAttr(Attr[] attr) {
            this.attr = attr;
        }
    }

    /**
     * One banner image.
     */
    public static class Banner {
        /**
         * Not Serializable, unlike DetailBean.Banner, though the fields match.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One named attribute with its content.
     */
    public static class Attr {
        /**
         * Same two fields as BrandBean.Attr and DetailBean.Attr, but a separate type.
         */
        private String name;
        private String content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
