/*
 * Models a comment_detail reply: the envelope fields come from BaseBean, and data wraps one page
 * of comments plus its page numbers. Each field is a bare private value behind a getter and setter
 * with no checks, so whatever is set, null included, is returned unchanged.
 */
package com.welrolor.winesbook.adapter;

import com.welrolor.winesbook.data.BaseBean;

/**
 * Response of comment_detail: a page of comments.
 */
public class CommentDetailBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * One page of comments.
     */
    public static class Data {
        /**
         * With no java.util.List import, List here is the nested comment class below; the array
         * stays null until set.
         */
        private List[] list;
        /**
         * Both page numbers default to 0 when never set.
         */
        private int this_page;
        private int total_page;

        public List[] getList() {
            return list;
        }

        public void setList(List[] list) {
            this.list = list;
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
    public static class List {
        private String avatar;
        private String user_nickname;
        private String content;
        /**
         * Seconds, so multiply by 1000 for a millisecond clock such as java.util.Date: 1500000000
         * becomes 1500000000000, which still fits a long.
         */
        private long create_time;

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

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }
}
