/*
 * Holds the header data for the user's own page: UserIndexBean wraps Data, and Data keeps every
 * value, counts included, as text. Nothing is parsed, checked or derived here, and each field
 * stays null until set, so the screen must cope with any of them missing.
 */
package com.welrolor.winesbook.data;

/**
 * Response body for the header of the user's own page.
 */
public class UserIndexBean extends BaseBean {
    /**
     * Null until setData is called, so callers check it before filling the header.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Avatar, nickname, level, score and counts, all as strings.
     */
    public static class Data {
        /**
         * Holds whatever string was set, with no check that it is a usable image address.
         */
        private String avatar;
        private String user_nickname;
        private String level;
        /**
         * level, score and the three counts are strings, so they can be shown as they are, but
         * comparing or adding them needs parsing first; as text, "9" sorts after "10".
         */
        private String score;
        /**
         * The three counts are independent fields; setting one does not change the others.
         */
        private String wine_count;
        private String brand_count;
        private String wine_rec_count;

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

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getWine_count() {
            return wine_count;
        }

        public void setWine_count(String wine_count) {
            this.wine_count = wine_count;
        }

        public String getBrand_count() {
            return brand_count;
        }

        public void setBrand_count(String brand_count) {
            this.brand_count = brand_count;
        }

        public String getWine_rec_count() {
            return wine_rec_count;
        }

        public void setWine_rec_count(String wine_rec_count) {
            this.wine_rec_count = wine_rec_count;
        }
    }
}
