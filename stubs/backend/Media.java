// Stand-in for the app's backend server, which can't be had here: a wine's pictures, videos and reviews.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * index/Wine media and reviews, and user/upload/one. A wine's pictures are its "banner" and
 * "picture" in "wines"; its own video is in "wine_videos" {"id","wine_id","url","video_image",
 * "times" (views),"create_time"}. Users' reviews are "wine_comments" {"id","wine_id","user_id",
 * "score" (1-5),"tags" (wine_tags ids),"content","files" (picture URLs),"video","video_image",
 * "video_count" (views),"position","create_time","good_count"}; likes of a review are Social's
 * good sort 5 ("good_5"). Tags are "wine_tags" {"id","name"}. A wine's score (the average),
 * its "comment_count" and the share of each star count follow from its stored reviews.
 */
public final class Media {
    /** Rows a page in comment_list and comment_video; hot tags shown at most. */
    static final int PER_PAGE = 10, HOT_TAGS = 10;
    /** Tags a review takes at most. */
    static final int MAX_TAGS = 3;

    private Media() {
    }

    static void register(StandInServer s) {
        s.route("index/Wine/wine_images", Media::wineImages);
        s.route("index/Wine/comment_images", Media::commentImages);
        s.route("index/Wine/comment_video", Media::commentVideo);
        s.route("index/Wine/wine_video_view", Media::wineVideoView);
        s.route("index/Wine/comment_video_view", Media::commentVideoView);
        s.route("index/Wine/comment_list", Media::commentList);
        s.route("index/Wine/tag_list", req -> list(req.store().list("wine_tags")));
        s.route("index/Wine/create_tag", Media::createTag);
        s.route("index/Wine/create_comment", Media::createComment);
        s.route("user/upload/one", Media::upload);
    }

    /** wine_id: data {"banner":[{"url"}],"picture":[{"url"}]}. */
    private static Object wineImages(Req req) {
        JsonObject wine = wine(req);
        JsonObject data = new JsonObject();
        data.add("banner", orEmpty(wine.get("banner")));
        data.add("picture", orEmpty(wine.get("picture")));
        return data;
    }

    /** wine_id: every picture of the wine's reviews, newest first: {"list":[{"url","avatar","user_nickname","good_count"}]}. */
    private static Object commentImages(Req req) {
        JsonArray rows = new JsonArray();
        for (JsonObject c : reviews(req.store(), Store.idOf(wine(req)))) {
            JsonObject user = req.store().byId("users", Store.str(c, "user_id"));
            for (JsonElement url : c.getAsJsonArray("files")) {
                JsonObject row = new JsonObject();
                row.add("url", url);
                row.addProperty("avatar", Store.str(user, "avatar"));
                row.addProperty("user_nickname", Store.str(user, "user_nickname"));
                row.addProperty("good_count", Store.str(c, "good_count"));
                rows.add(row);
            }
        }
        return list(rows);
    }

    /**
     * wine_id, page: the wine's own video {"url","video_image","times","create_time"} (empty when
     * it has none) and a page of its video reviews {"id","wine_id","content","video","video_image",
     * "good_count","video_count","is_good"}.
     */
    private static Object commentVideo(Req req) {
        String wineId = Store.idOf(wine(req));
        JsonObject video = req.store().find("wine_videos", "wine_id", wineId);
        if (video == null) {
            video = new JsonObject();
            for (String f : new String[]{"url", "video_image"}) video.addProperty(f, "");
            video.addProperty("times", 0);
            video.addProperty("create_time", 0);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject c : reviews(req.store(), wineId)) {
            if (!Store.str(c, "video").isEmpty()) rows.add(decorate(req, c));
        }
        JsonObject data = Store.page(rows, req.intParam("page", 1), PER_PAGE);
        data.add("video", video);
        return data;
    }

    /** wine_id: counts a view of the wine's own video. data {"times"}. */
    private static Object wineVideoView(Req req) {
        JsonObject video = req.store().find("wine_videos", "wine_id", Store.idOf(wine(req)));
        if (video == null) throw new Fail("This wine has no video");
        return count(video, "times");
    }

    /** wine_id, comment_id: counts a view of a video review. data {"video_count"}. */
    private static Object commentVideoView(Req req) {
        JsonObject c = req.store().byId("wine_comments", req.requireParam("comment_id"));
        if (c == null || !Store.str(c, "wine_id").equals(Store.idOf(wine(req))) || Store.str(c, "video").isEmpty()) {
            throw new Fail("No such video review");
        }
        return count(c, "video_count");
    }

    /**
     * wine_id, page: {"statistics":{"score","one_percent".."five_percent"},"hot_tag":[{"id","name",
     * "comment_count"}],"list":[review rows, newest first],"this_page","total_page"}. create_time of
     * a row is in milliseconds, as the list shows it.
     */
    private static Object commentList(Req req) {
        List<JsonObject> reviews = reviews(req.store(), Store.idOf(wine(req)));
        int[] stars = new int[6];
        int sum = 0;
        Map<String, Integer> tagCounts = new LinkedHashMap<>();
        JsonArray rows = new JsonArray();
        for (JsonObject c : reviews) {
            int score = c.get("score").getAsInt();
            stars[score]++;
            sum += score;
            for (JsonElement t : c.getAsJsonArray("tags")) tagCounts.merge(t.getAsString(), 1, Integer::sum);
            JsonObject row = decorate(req, c);
            row.addProperty("create_time", c.get("create_time").getAsLong() * 1000);
            rows.add(row);
        }
        JsonObject statistics = new JsonObject();
        statistics.addProperty("score", reviews.isEmpty() ? "0" : String.format(Locale.ROOT, "%.2f", (double) sum / reviews.size()));
        String[] names = {null, "one", "two", "three", "four", "five"};
        for (int i = 1; i <= 5; i++) {
            statistics.addProperty(names[i] + "_percent", String.valueOf(reviews.isEmpty() ? 0 : Math.round(stars[i] * 100f / reviews.size())));
        }
        List<Map.Entry<String, Integer>> hot = new ArrayList<>(tagCounts.entrySet());
        hot.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray hotTags = new JsonArray();
        for (Map.Entry<String, Integer> e : hot.subList(0, Math.min(HOT_TAGS, hot.size()))) {
            JsonObject tag = req.store().byId("wine_tags", e.getKey()).deepCopy();
            tag.addProperty("comment_count", String.valueOf(e.getValue()));
            hotTags.add(tag);
        }
        JsonObject data = Store.page(rows, req.intParam("page", 1), PER_PAGE);
        data.add("statistics", statistics);
        data.add("hot_tag", hotTags);
        return data;
    }

    /** name; signed in: adds a review tag. data {"id","name"}. */
    private static Object createTag(Req req) {
        req.requireUser();
        String name = req.requireParam("name");
        if (req.store().find("wine_tags", "name", name) != null) throw new Fail("This tag already exists");
        JsonObject tag = new JsonObject();
        tag.addProperty("name", name);
        req.msg("Tag added");
        return req.store().add("wine_tags", tag);
    }

    /**
     * wine_id, score (1-5), tags (1 to MAX_TAGS tag ids, comma separated), content, files[] (URLs;
     * a video's URL makes it a video review), position; signed in: stores the review. data null.
     */
    private static Object createComment(Req req) {
        JsonObject user = req.requireUser();
        JsonObject wine = wine(req);
        int score = req.intParam("score", 0);
        if (score < 1 || score > 5) throw new Fail("Give the wine 1 to 5 stars");
        JsonArray tags = new JsonArray();
        for (String id : req.param("tags", "").split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject tag = req.store().byId("wine_tags", id);
            if (tag == null) throw new Fail("No such tag: " + id.trim());
            if (!tags.contains(tag.get("id"))) tags.add(tag.get("id"));
        }
        if (tags.size() == 0 || tags.size() > MAX_TAGS) throw new Fail("Choose 1 to " + MAX_TAGS + " tags");
        JsonObject c = new JsonObject();
        c.add("wine_id", wine.get("id"));
        c.add("user_id", user.get("id"));
        c.addProperty("score", score);
        c.add("tags", tags);
        c.addProperty("content", req.param("content", "").trim());
        JsonArray files = new JsonArray();
        c.addProperty("video", "");
        for (String url : req.params("files[]")) {
            if (url.toLowerCase(Locale.ROOT).matches(".*\\.(mp4|3gp|mkv|webm|mov|avi)")) c.addProperty("video", url);
            else files.add(url);
        }
        c.add("files", files);
        c.addProperty("video_image", "");
        c.addProperty("video_count", 0);
        c.addProperty("position", req.param("position", "").trim());
        c.addProperty("create_time", Store.now());
        c.addProperty("good_count", 0);
        req.store().add("wine_comments", c);
        wine.addProperty("comment_count", reviews(req.store(), Store.idOf(wine)).size());
        req.msg("Review posted");
        return null;
    }

    /** Multipart part "file"; signed in: stores it. data {"url"} where the stand-in serves it. */
    private static Object upload(Req req) {
        req.requireUser();
        Req.Upload file = req.upload("file");
        if (file == null || file.size == 0) throw new Fail("Choose a file to upload");
        JsonObject data = new JsonObject();
        data.addProperty("url", file.url);
        return data;
    }

    /** The wine named by wine_id, refusing an unknown one. */
    private static JsonObject wine(Req req) {
        JsonObject wine = req.store().byId("wines", req.requireParam("wine_id"));
        if (wine == null) throw new Fail("No such wine");
        return wine;
    }

    /** The wine's reviews, newest first, the later stored first within a second (the stored objects). */
    private static List<JsonObject> reviews(Store store, String wineId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.where("wine_comments", "wine_id", wineId)) out.add(0, e.getAsJsonObject());
        out.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        return out;
    }

    /** A copy of a review with its writer's "avatar" and "user_nickname" and the caller's "is_good". */
    private static JsonObject decorate(Req req, JsonObject c) {
        JsonObject row = c.deepCopy();
        JsonObject user = req.store().byId("users", Store.str(c, "user_id"));
        row.addProperty("avatar", Store.str(user, "avatar"));
        row.addProperty("user_nickname", Store.str(user, "user_nickname"));
        row.addProperty("is_good", req.user() != null && req.store().has("good_5", req.userId(), Store.idOf(c)) ? 1 : 0);
        return row;
    }

    /** Adds one to the item's counter field; data {field: new count}. */
    private static Object count(JsonObject item, String field) {
        item.addProperty(field, item.get(field).getAsInt() + 1);
        JsonObject data = new JsonObject();
        data.add(field, item.get(field));
        return data;
    }

    private static JsonObject list(JsonArray rows) {
        JsonObject data = new JsonObject();
        data.add("list", rows);
        return data;
    }

    private static JsonArray orEmpty(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
