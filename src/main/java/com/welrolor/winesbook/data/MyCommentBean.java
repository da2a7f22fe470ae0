/*
 * Holds one page of the user's comments as plain fields: MyCommentBean wraps a Data object, Data
 * carries the page counters and an array of comment rows, and each row points to an Article
 * describing the item the comment was made on. The classes only store and return values; nothing
 * is checked, copied or computed, and every reference field stays null until it is set.
 */
package com.welrolor.winesbook.data;

/**
 * Response body for one page of the user's own comments.
 */
public class MyCommentBean extends BaseBean {
    /**
     * Null until setData is called, so a caller reading getData().getThis_page() must handle a
     * missing data object first.
     */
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
        /**
         * Both page counters are int and default to 0, so a Data whose counters were never set
         * reads as page 0 of 0 rather than failing.
         */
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

        /**
         * Returns the array itself, not a copy, so a change made to a row, such as ticking its
         * types flag, is seen by every holder of this Data.
         */
        public List[] getList() {
            return list;
        }

        public void setList(List[] list) {
            this.list = list;
        }
    }

    /**
     * One comment with the item it was made on.
     */
    public static class List {
        private String id;
        /**
         * Plain int with no range check; it reads 0 until set.
         */
        private int type;
        private String user_nickname;
        private String avatar;
        private String content;
        /**
         * Seconds since the epoch, as a string.
         */
        private String create_time;
        /**
         * Nested object that stays null when never set, so getArticle().getTitle() needs a null
         * check on the article first.
         */
        private Article article;
        /**
         * Tick flag for delete mode (1 = ticked); not part of the response.
         */
        private int types;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Returns the raw string; turning it into a date means parsing it as a long, since
         * "1500000000" seconds times 1000 gives 1500000000000 milliseconds, which is past the int
         * range.
         */
        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public Article getArticle() {
            return article;
        }

        public void setArticle(Article article) {
            this.article = article;
        }

        public int getTypes() {
            return types;
        }

        /**
         * Switching between 0 and 1 here changes only this object; nothing in this class sends the
         * value anywhere.
         */
        public void setTypes(int types) {
            this.types = types;
        }
    }

    /**
     * The commented item: ids, titles and images.
     */
    public static class Article {
        /**
         * All eight fields are strings with no checks, and this class does not decide which image
         * fields an item fills, so any of them may be null.
         */
        private String id;
        private String winemaker_id;
        private String title;
        private String name;
        private String avatar;
        private String logo;
        private String thumb;
        private String video_image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Kept as a string like id, so ids must be compared with equals, not ==.
         */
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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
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
    }
}
