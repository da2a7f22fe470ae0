/*
 * Models an article_detail reply: BaseBean gives the envelope, data wraps one Info, and Info holds
 * title, author, pictures, rich-text content, counters and a like flag. Members are bare fields
 * with plain getters and setters and no checks, so unset objects read back null and the int flag
 * 0.
 */
package com.welrolor.winesbook.data;

/**
 * Response of article_detail: data holds the article Info.
 */
public class ArticleDetailBean extends BaseBean {

    /**
     * Null until set, and then getData().getInfo() throws NullPointerException.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Wraps the article info.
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
     * One article: author, pictures, rich-text content, like state and counts (counts are strings).
     */
    public static class Info {
        private String title;
        private String name;
        private String avatar;
        /**
         * thumb and avatar are held as strings with no check on their form.
         */
        private String thumb;
        private String content;
        /**
         * Counts are strings: bumping "7" means parsing to 7, adding one and storing "8".
         */
        private String good_count;
        private String comment_count;
        /**
         * Int flag that is 0 when never set; nothing here limits it to 0 or 1.
         */
        private int is_good;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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
    }
}
