/*
 * Models one wine's detail as a tree: the outer bean keeps a Data; Data keeps scalar fields, a
 * Panorama array and a WineAttr array; each WineAttr holds a Value array, and each Value may hold
 * Attr and Banner arrays. Every nested type except Data implements Serializable, so a Panorama, a
 * WineAttr or a Value, with everything beneath it, can be written through Java serialization,
 * while Data itself is not marked that way. Value is one wide record whose fields are filled
 * selectively, and nothing in these types checks which ones are set.
 */
package com.welrolor.winesbook.data;

import java.io.Serializable;

/**
 * Response of the wine detail call: data holds the wine, its panoramas and attribute tabs.
 */
public class DetailBean extends BaseBean {

    /**
     * Null until setData runs; getData returns that same Data.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * One wine: name, score, counts, favourite flag, share texts, panoramas and attribute tabs.
     */
    public static class Data {
        private String name;
        private String score;
        private String comment_count;
        /**
         * An int flag that reads 0 when unset, while score and comment_count beside it are strings
         * that read null.
         */
        private int is_favorite;
        private String share_title;
        private String share_content;
        private String share_icon;
        /**
         * The getter returns this array itself; a Panorama element can be serialized alone because
         * its class is Serializable even though Data is not.
         */
        private Panorama[] panorama;
        /**
         * Since Data does not implement Serializable, tabs are serialized by passing this array or
         * its elements, not the Data that holds them.
         */
        private WineAttr[] wine_attr;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public int getIs_favorite() {
            return is_favorite;
        }

        public void setIs_favorite(int is_favorite) {
            this.is_favorite = is_favorite;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_icon() {
            return share_icon;
        }

        public void setShare_icon(String share_icon) {
            this.share_icon = share_icon;
        }

        public Panorama[] getPanorama() {
            return panorama;
        }

        public void setPanorama(Panorama[] panorama) {
            this.panorama = panorama;
        }

        public WineAttr[] getWine_attr() {
            return wine_attr;
        }

        public void setWine_attr(WineAttr[] wine_attr) {
            this.wine_attr = wine_attr;
        }
    }

    /**
     * One panorama page (bottle, box or case).
     */
    public static class Panorama implements Serializable {
        /**
         * No serialVersionUID is declared in any of these Serializable classes, so the runtime
         * derives one from each class's shape; adding, removing or retyping a field changes it,
         * and copies serialized before the change then fail to deserialize.
         */
        private String product_url;

        public String getProduct_url() {
            return product_url;
        }

        public void setProduct_url(String product_url) {
            this.product_url = product_url;
        }
    }

    /**
     * One attribute tab; negative ids select built-in tab types.
     */
    public static class WineAttr implements Serializable {
        /**
         * An int, so an unset id reads 0 rather than null, and a sign check treats that 0 as
         * non-negative.
         */
        private int id;
        private String name;
        /**
         * Null when unset; callers iterate it only after a null check, and the getter hands back
         * this array itself.
         */
        private Value[] value;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Value[] getValue() {
            return value;
        }

        public void setValue(Value[] value) {
            this.value = value;
        }
    }

    /**
     * One entry of a tab; which members are set depends on the tab type.
     */
    public static class Value implements Serializable {
        /**
         * id here is an int, unlike the String ids in the list beans, and reads 0 when unset.
         */
        private int id;
        private String name;
        private String title;
        private String content;
        private String age;
        /**
         * An int that reads 0 when unset; this class gives no meaning to its values.
         */
        private int sex;
        private String company_name;
        private String thumb;
        private String avatar;
        /**
         * Both flags are ints defaulting to 0, while good_count and comment_count are strings
         * defaulting to null; setting a flag leaves the counts as they were.
         */
        private int is_concern;
        private int is_good;
        private String good_count;
        private String comment_count;
        private String share_title;
        private String share_content;
        /**
         * Both arrays hold Serializable types, so a Value written out carries them along; either
         * may be null, and callers check before indexing.
         */
        private Attr[] attr;
        private Banner[] banner;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getIs_concern() {
            return is_concern;
        }

        public void setIs_concern(int is_concern) {
            this.is_concern = is_concern;
        }

        public int getIs_good() {
            return is_good;
        }

        public void setIs_good(int is_good) {
            this.is_good = is_good;
        }

        public String getGood_count() {
            return good_count;
        }

        public void setGood_count(String good_count) {
            this.good_count = good_count;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public Attr[] getAttr() {
            return attr;
        }

        public void setAttr(Attr[] attr) {
            this.attr = attr;
        }

        public Banner[] getBanner() {
            return banner;
        }

        public void setBanner(Banner[] banner) {
            this.banner = banner;
        }
    }

    /**
     * One named attribute with its content.
     */
    public static class Attr implements Serializable {
        /**
         * Distinct from BrandBean.Attr and EnterpriseBean.Attr, which have the same two fields but
         * are not Serializable; passing one where another is expected will not compile.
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

    /**
     * One banner image.
     */
    public static class Banner implements Serializable {
        /**
         * Differs from EnterpriseBean.Banner only by implementing Serializable; the two are
         * separate types.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
