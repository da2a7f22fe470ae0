// Stand-in for the app's backend server, which can't be had here: favourites, likes, follows, shares and comments.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The generic social endpoints of index/Common, each taking a sort and an id. Marks are per-user
 * lists of the {@link Store}: "favorite_S" (S = 1 wines, 2 brands, 3 rec_lists), "good_S" (1 rec_lists,
 * 2 experts, 3 winemakers, 4 articles, 5 wine_comments) and "concern_S" (1 companies, 2 winemakers).
 * The counts good_count, concern_count and comment_count are kept on the items and move with them.
 *
 * <p>Comments live in "comments" {"id","user_id","type" (the sort: 1 rec list, 2 expert video,
 * 3 winemaker, 4 article),"item_id","content","create_time"}; points in "score_log"
 * {"id","user_id","type_name","action","score","create_time"}, see {@link #addScore}.
 */
public final class Social {
    static final String[] FAVORITE = {null, "wines", "brands", "rec_lists"};
    static final String[] GOOD = {null, "rec_lists", "experts", "winemakers", "articles", "wine_comments"};
    static final String[] CONCERN = {null, "companies", "winemakers"};
    static final String[] SHARE = {null, null, "wines", null, "rec_lists", "experts", "winemakers", "articles"};
    static final String[] COMMENT = {null, "rec_lists", "experts", "winemakers", "articles"};
    /** Points for a comment and for a share. */
    static final int COMMENT_SCORE = 2, SHARE_SCORE = 1;
    /** Comments a page in comment_detail. */
    static final int PER_PAGE = 10;
    /** The mini program the WeChat share cards open. */
    static final String WECHAT_ID = "gh_winesbook";

    private Social() {
    }

    static void register(StandInServer s) {
        s.route("index/Common/favorite", req -> toggle(req, "favorite", FAVORITE, null));
        s.route("index/Common/good", req -> toggle(req, "good", GOOD, "good_count"));
        s.route("index/Common/concern", req -> toggle(req, "concern", CONCERN, "concern_count"));
        s.route("index/Common/user_share", Social::share);
        s.route("index/Common/comment", Social::comment);
        s.route("index/Common/comment_detail", Social::commentDetail);
        s.route("index/Common/comment_delete", Social::commentDelete);
    }

    /**
     * sort, id; signed in: toggles the user's mark in "KIND_SORT" and moves the item's count.
     * data {"is_KIND":0|1} plus the count field when there is one.
     */
    private static Object toggle(Req req, String kind, String[] collections, String countField) {
        String userId = Store.idOf(req.requireUser());
        JsonObject item = item(req, collections);
        boolean on = req.store().toggle(kind + "_" + req.intParam("sort", 0), userId, Store.idOf(item));
        JsonObject data = new JsonObject();
        data.addProperty("is_" + kind, on ? 1 : 0);
        if (countField != null) data.addProperty(countField, bump(item, countField, on ? 1 : -1));
        req.msg(on ? "Done" : "Cancelled");
        return data;
    }

    /**
     * sort (2 wine, 4 rec list, 5 expert, 6 winemaker, 7 article), id: the share links,
     * data {"url","wechat_url","wechat_id","icon"}; a signed-in sharer earns SHARE_SCORE points.
     */
    private static Object share(Req req) {
        JsonObject item = item(req, SHARE);
        String path = req.intParam("sort", 0) + "/" + Store.idOf(item);
        JsonObject data = new JsonObject();
        data.addProperty("url", "http://" + req.header("Host") + "/share/" + path);
        data.addProperty("wechat_url", "pages/share/share?path=" + path);
        data.addProperty("wechat_id", WECHAT_ID);
        data.addProperty("icon", Store.str(item, "share_icon"));
        if (req.user() != null) addScore(req.store(), req.userId(), "分享", SHARE_SCORE);
        return data;
    }

    /** sort (1-4), id, content; signed in: posts a comment and earns COMMENT_SCORE points. data null. */
    private static Object comment(Req req) {
        JsonObject user = req.requireUser();
        JsonObject item = item(req, COMMENT);
        String content = req.param("content", "").trim();
        if (content.isEmpty()) throw new Fail("Please write your comment first");
        JsonObject c = new JsonObject();
        c.add("user_id", user.get("id"));
        c.addProperty("type", req.intParam("sort", 0));
        c.add("item_id", item.get("id"));
        c.addProperty("content", content);
        c.addProperty("create_time", Store.now());
        req.store().add("comments", c);
        bump(item, "comment_count", 1);
        addScore(req.store(), Store.idOf(user), "评论", COMMENT_SCORE);
        req.msg("Comment posted");
        return null;
    }

    /** sort (1-4), id, page: the item's thread, a {@link Store#page} of {@link #thread} rows. */
    private static Object commentDetail(Req req) {
        JsonObject item = item(req, COMMENT);
        return Store.page(thread(req.store(), req.intParam("sort", 0), Store.idOf(item)), req.intParam("page", 1), PER_PAGE);
    }

    /** ids[]; signed in: deletes these comments, all of them the user's own. data null. */
    private static Object commentDelete(Req req) {
        String userId = Store.idOf(req.requireUser());
        List<JsonObject> mine = new ArrayList<>();
        for (String id : new LinkedHashSet<>(req.params("ids[]"))) {
            JsonObject c = req.store().byId("comments", id);
            if (c == null || !userId.equals(Store.str(c, "user_id"))) throw new Fail("No such comment of yours: " + id);
            mine.add(c);
        }
        if (mine.isEmpty()) throw new Fail("Choose the comments to delete");
        for (JsonObject c : mine) {
            req.store().list("comments").remove(c);
            JsonObject item = req.store().byId(COMMENT[c.get("type").getAsInt()], Store.str(c, "item_id"));
            if (item != null) bump(item, "comment_count", -1);
        }
        req.msg("Deleted");
        return null;
    }

    /**
     * The comments on one item, newest first: copies of the stored comments with the writer's
     * "avatar" and "user_nickname" added (the rows of comment_detail and of a detail's comment_list).
     */
    public static JsonArray thread(Store store, int sort, String itemId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (Store.str(c, "type").equals(String.valueOf(sort)) && Store.str(c, "item_id").equals(itemId)) {
                JsonObject row = c.deepCopy();
                JsonObject user = store.byId("users", Store.str(c, "user_id"));
                row.addProperty("avatar", Store.str(user, "avatar"));
                row.addProperty("user_nickname", Store.str(user, "user_nickname"));
                rows.add(0, row);
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(row);
        return out;
    }

    /** Adds a line to the user's points log "score_log" (for user/Center/user_score). */
    public static void addScore(Store store, String userId, String action, int score) {
        JsonObject line = new JsonObject();
        line.addProperty("user_id", userId);
        line.addProperty("type_name", "积分奖励");
        line.addProperty("action", action);
        line.addProperty("score", score);
        line.addProperty("create_time", Store.now());
        store.add("score_log", line);
    }

    /** The item that the fields sort and id name in collections (by sort), refusing an unknown one. */
    private static JsonObject item(Req req, String[] collections) {
        int sort = req.intParam("sort", 0);
        if (sort < 1 || sort >= collections.length || collections[sort] == null) throw new Fail("Unknown sort");
        JsonObject item = req.store().byId(collections[sort], req.requireParam("id"));
        if (item == null) throw new Fail("No such item");
        return item;
    }

    /** Moves the item's count field by delta (not below 0); answers the new count. */
    private static int bump(JsonObject item, String field, int delta) {
        int n = Math.max(0, (item.has(field) ? item.get(field).getAsInt() : 0) + delta);
        item.addProperty(field, n);
        return n;
    }
}
