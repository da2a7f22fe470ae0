/*
 * Holds one expert tasting with a page of its comments: the outer bean keeps a Data, Data keeps
 * one Info, and Info keeps the author, video and share fields plus a CommentList array and the
 * page numbers. Unlike the list beans, the paging values sit on Info rather than on Data, so
 * reading them goes through getData().getInfo(). The types compute nothing; each level may be null
 * and must be checked before stepping down.
 */
package com.welrolor.winesbook.data;

/**
 * Response of expert_detail: data holds the expert tasting Info and a page of its comments.
 */
public class ExpertDetailBean extends BaseBean {

    /**
     * Null until setData runs.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Wraps the tasting info.
     */
    public static class Data {
        /**
         * Null until setInfo runs; getInfo returns that same object.
         */
        private Info info;

        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }
    }

    /**
     * One expert tasting: author, video, like state, share texts, paging and a page of comments.
     */
    public static class Info {
        private String name;
        private String avatar;
        private String video;
        /**
         * good_count is a String and is_good an int defaulting to 0; each setter changes only its
         * own field, so a like toggle that updates one leaves the other unchanged until it too is
         * set.
         */
        private String good_count;
        private int is_good;
        private String share_title;
        private String share_content;
        private String share_icon;
        /**
         * The getter returns this array itself, and it is null when never set; comment rows carry
         * no id field.
         */
        private CommentList[] comment_list;
        /**
         * Both page numbers are ints defaulting to 0; nothing here keeps this_page at or below
         * total_page.
         */
        private int this_page;
        private int total_page;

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

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getGood_count() {
            return good_count;
        }

        public void setGood_count(String good_count) {
            this.good_count = good_count;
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

        public CommentList[] getComment_list() {
            return comment_list;
        }

        public void setComment_list(CommentList[] comment_list) {
            this.comment_list = comment_list;
        }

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
    }

    /**
     * One comment; create_time is in seconds.
     */
    public static class CommentList {
        private String avatar;
        private String user_nickname;
        private String content;
        /**
         * A String, so a caller parses it to a number before formatting; CommentListBean.List
         * stores its create_time as a long instead.
         */
        private String create_time;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
