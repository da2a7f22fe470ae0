/*
 * Carries one page of comments for a wine together with summary data: Data groups a StatiStics
 * record, an array of hotTag rows, an array of List comment rows and the two page numbers. The
 * types only store values and check nothing, so any relation between the star percentages and the
 * score, or between this_page and total_page, is left to the caller. A reader walks from getData
 * down to each nested array, testing for null at every step.
 */
package com.welrolor.winesbook.data;

/**
 * Response of comment_list: score statistics, hot tags and a page of comments for one wine.
 */
public class CommentListBean extends BaseBean {

    /**
     * Null until setData runs; getData returns that same object.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Statistics, hot tags and one page of comments.
     */
    public static class Data {
        /**
         * Stays null if never set, so getStatistics().getScore() needs a null check on the middle
         * step.
         */
        private StatiStics statistics;
        /**
         * The getter returns this array itself, so sorting or changing it in place alters the
         * bean.
         */
        private hotTag[] hot_tag;
        /**
         * The element type is the nested List class, which inside this file hides java.util.List.
         */
        private List[] list;
        /**
         * Both page numbers are ints that read 0 when never set, so 0 for both cannot be told
         * apart from an unset page; nothing here keeps this_page at or below total_page.
         */
        private int this_page;
        private int total_page;

        public StatiStics getStatistics() {
            return statistics;
        }

        public void setStatistics(StatiStics statistics) {
            this.statistics = statistics;
        }

        public hotTag[] getHot_tag() {
            return hot_tag;
        }

        public void setHot_tag(hotTag[] hot_tag) {
            this.hot_tag = hot_tag;
        }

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
     * Average score and the percentage of each star level, all as strings.
     */
    public static class StatiStics {
        /**
         * All six values are kept as strings, so averaging them or drawing bars from them needs
         * parsing, and a null or non-numeric value must be handled by the caller.
         */
        private String score;
        private String one_percent;
        private String two_percent;
        private String three_percent;
        private String four_percent;
        private String five_percent;

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getOne_percent() {
            return one_percent;
        }

        public void setOne_percent(String one_percent) {
            this.one_percent = one_percent;
        }

        public String getTwo_percent() {
            return two_percent;
        }

        public void setTwo_percent(String two_percent) {
            this.two_percent = two_percent;
        }

        public String getThree_percent() {
            return three_percent;
        }

        public void setThree_percent(String three_percent) {
            this.three_percent = three_percent;
        }

        public String getFour_percent() {
            return four_percent;
        }

        public void setFour_percent(String four_percent) {
            this.four_percent = four_percent;
        }

        public String getFive_percent() {
            return five_percent;
        }

        public void setFive_percent(String five_percent) {
            this.five_percent = five_percent;
        }
    }

    /**
     * One hot tag with its comment count.
     */
    public static class hotTag {
        private String id;
        private String name;
        /**
         * comment_count is a String here, unlike the int page numbers in Data.
         */
        private String comment_count;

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

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }
    }

    /**
     * One comment: author, text, score, time, like state, images and an optional video.
     */
    public static class List {
        /**
         * id is a String in this class, while DetailBean's Value keeps an int id.
         */
        private String id;
        private String avatar;
        private String user_nickname;
        private String content;
        private String score;
        /**
         * Unlike the counts, create_time is a long and reads 0 when unset.
         */
        private long create_time;
        private String good_count;
        /**
         * is_good is an int that defaults to 0, while good_count beside it is a String; each
         * setter changes only its own field, so setting one leaves the other as it was.
         */
        private int is_good;
        /**
         * Null when no files were set; the getter returns this array itself.
         */
        private String[] files;
        /**
         * video and video_image are separate fields with no link kept between them; either may be
         * null while the other is set.
         */
        private String video;
        private String video_image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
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

        public String[] getFiles() {
            return files;
        }

        public void setFiles(String[] files) {
            this.files = files;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getVideo_image() {
            return video_image;
        }

        public void setVideo_image(String video_image) {
            this.video_image = video_image;
        }
    }
}
