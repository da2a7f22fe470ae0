/*
 * Data model for a comment video page: data holds one main video plus a page of list entries,
 * together with the current and total page numbers. Data and Video are inner classes, so each
 * instance needs an enclosing CommentVideoBean. List is static, so it can be built on its own, and
 * ShortVideoAdapter binds it directly.
 */
package com.welrolor.winesbook.data;

public class CommentVideoBean extends BaseBean{

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public  class Data {

        private Video video;

        public Video getVideo() {
            return video;
        }

        public void setVideo(Video video) {
            this.video = video;
        }

        /**
         * An array that stays null until set, so callers must check it before reading its length
         * or looping over it.
         */
        private List[] list;
        /**
         * Paging values are stored as given; nothing here checks that this_page stays at or below
         * total_page.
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
     * Named List, so inside CommentVideoBean it hides java.util.List, and any code there that
     * needs both must spell out java.util.List in full.
     */
    public static class List {

        private String id;
        private String wine_id;
        private String content;
        private String video;
        private String play;
        private String video_image;
        /**
         * Both counts are strings, so any arithmetic on them needs parsing first.
         */
        private String good_count;
        private String video_count;
        /**
         * Like flag kept as an int; nothing in this class limits it to 0 or 1.
         */
        private int is_good;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWine_id() {
            return wine_id;
        }

        public void setWine_id(String wine_id) {
            this.wine_id = wine_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * getUrl and setUrl read and write the field named video, so a serializer that maps by
         * field name sees video, not url.
         */
        public String getUrl() {
            return video;
        }

        public void setUrl(String video) {
            this.video = video;
        }

        public String getPlay() {
            return play;
        }

        public void setPlay(String play) {
            this.play = play;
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

        public String getVideo_count() {
            return video_count;
        }

        public void setVideo_count(String video_count) {
            this.video_count = video_count;
        }

        public int getIs_good() {
            return is_good;
        }

        public void setIs_good(int is_good) {
            this.is_good = is_good;
        }
    }
    /**
     * create_time is a long with no unit stated here, while times is kept as free text.
     */
    public class Video {
        private String url;
        private String video_image;
        private String times;
        private long create_time;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVideo_image() {
            return video_image;
        }

        public void setVideo_image(String video_image) {
            this.video_image = video_image;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }



}
