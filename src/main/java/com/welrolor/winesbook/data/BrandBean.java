/*
 * Holds a brand reply as a three-level tree: the outer bean keeps a Data, Data keeps one Info, and
 * Info keeps the brand's scalar fields plus an Attr array. Nothing is computed; each getter
 * returns its field as stored and each setter replaces it, so a reader must check every level for
 * null before stepping down.
 */
package com.welrolor.winesbook.data;

/**
 * Response of the brand detail call: data holds the brand Info.
 */
public class BrandBean extends BaseBean {

    /**
     * Null until setData runs; getData then hands back that same Data object, so edits made
     * through it show in this bean.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Wraps the brand info.
     */
    public static class Data {
        private Info info;

        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }
    }

    /**
     * One brand: name, logo, owning company, favourite and concern flags, and its attributes.
     */
    public static class Info {
        private String name;
        private String logo;
        private String company_id;
        private String company_name;
        /**
         * Both flags are plain ints that read 0 when never set, so an unset flag looks the same as
         * a cleared one.
         */
        private int is_favorite;
        private int is_concern;
        /**
         * The getter returns this array itself, not a copy, so changing an element changes this
         * Info; it is null until setAttr runs.
         */
        private Attr[] attr;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public int getIs_favorite() {
            return is_favorite;
        }

        public void setIs_favorite(int is_favorite) {
            this.is_favorite = is_favorite;
        }

        public int getIs_concern() {
            return is_concern;
        }

        public void setIs_concern(int is_concern) {
            this.is_concern = is_concern;
        }

        public Attr[] getAttr() {
            return attr;
        }

        public void setAttr(Attr[] attr) {
            this.attr = attr;
        }
    }

    /**
     * One named attribute with its content.
     */
    public static class Attr {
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
