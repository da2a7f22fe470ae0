/*
 * Wraps a set of photo rows: the outer bean keeps a Data, Data keeps an array of List rows, and
 * each row keeps four string fields. Getters and setters only read and replace fields.
 */
package com.welrolor.winesbook.data;

/**
 * Response of comment_images: data holds the photo rows of a wine's comments.
 */
public class CommentImagesBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The photo rows.
     */
    public static class Data {
        /**
         * The element type is the nested List class; inside this file that simple name hides
         * java.util.List, which would need its full name here. Null until set.
         */
        private List[] list;

        public List[] getList() {
            return list;
        }

        public void setList(List[] list) {
            this.list = list;
        }
    }

    /**
     * One photo with its poster and like count.
     */
    public static class List {
        private String url;
        private String avatar;
        private String user_nickname;
        /**
         * good_count is a String, not a number, so any sum or comparison needs parsing first.
         */
        private String good_count;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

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

        public String getGood_count() {
            return good_count;
        }

        public void setGood_count(String good_count) {
            this.good_count = good_count;
        }
    }
}
