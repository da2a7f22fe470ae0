/*
 * Holds what the find page index returns, in one Data object with three arrays: banners carrying
 * only an image, news entries that each name a wine by wine_id, and feed sections. Each feed
 * section has an int type and one nested Article, so a reader goes from getList() to getArticle()
 * to reach the author, pictures, counts and share texts. No method does more than read or write
 * one field. Arrays and nested objects are passed by reference and are null when not set.
 */
package com.welrolor.winesbook.data;

/**
 * Response of the find page index: banners, news and feed entries.
 */
public class FindIndexBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Banners, news and feed entries.
     */
    public static class Data {
        /**
         * The three arrays are independent; nothing ties the lengths of banner, news and list
         * together, so each must be checked for null and length on its own.
         */
        private Banner[] banner;
        private New[] news;
        /**
         * List is the nested section class below, which hides java.util.List throughout this file.
         */
        private List[] list;

        public Banner[] getBanner() {
            return banner;
        }

        public void setBanner(Banner[] banner) {
            this.banner = banner;
        }

        public New[] getNews() {
            return news;
        }

        public void setNews(New[] news) {
            this.news = news;
        }

        public List[] getList() {
            return list;
        }

        public void setList(List[] list) {
            this.list = list;
        }
    }

    /**
     * One banner image.
     */
    public static class Banner {
        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * One news entry pointing to a wine.
     */
    public static class New {
        /**
         * wine_id is the only field linking a news entry to a wine. It is a String, so ids are
         * compared with equals.
         */
        private String wine_id;
        private String title;
        private String thumb;
        private String description;

        public String getWine_id() {
            return wine_id;
        }

        public void setWine_id(String wine_id) {
            this.wine_id = wine_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    /**
     * One feed section: its type (1 to 3), name and leading Article.
     */
    public static class List {
        private String id;
        private String name;
        /**
         * type is an int that defaults to 0 when unset, a value outside the 1 to 3 noted above, so
         * code that switches on it needs a default branch.
         */
        private int type;
        /**
         * article is a single object, not an array, and is null when a section was filled without
         * one, so getArticle() must be null-checked before its fields are read.
         */
        private Article article;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Article getArticle() {
            return article;
        }

        public void setArticle(Article article) {
            this.article = article;
        }
    }

    /**
     * The article shown for a feed section: author, pictures, counts, like state and share texts.
     */
    public static class Article {
        private String id;
        private String user_id;
        private String winemaker_id;
        private String title;
        private String name;
        private String avatar;
        private String thumb;
        private String video_image;
        /**
         * The counts are Strings while is_good is an int, so updating the shown count after a like
         * needs a parse and a write-back; for example "12" becomes 13 through Integer.parseInt,
         * then "13" through String.valueOf.
         */
        private String good_count;
        private String comment_count;
        private int is_good;
        private String share_title;
        private String share_content;
        private String share_icon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getWinemaker_id() {
            return winemaker_id;
        }

        public void setWinemaker_id(String winemaker_id) {
            this.winemaker_id = winemaker_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getVideo_image() {
            return video_image;
        }

        public void setVideo_image(String video_image) {
            this.video_image = video_image;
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

        public int getIs_good() {
            return is_good;
        }

        public void setIs_good(int is_good) {
            this.is_good = is_good;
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
    }
}
