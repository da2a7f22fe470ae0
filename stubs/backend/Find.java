// Stand-in for the app's backend server, which can't be had here: the discover screens' endpoints.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * index/Find: daily new wines and celebrities' rec lists (grouped by date, a page of dates at a
 * time), a rec list's wines, experts' tasting videos with their comments, winemakers, and articles
 * of a category. Per-user marks are the Social area's lists ("good_S", "favorite_S", "concern_S");
 * viewing a rec list, an expert's video or an article is remembered in "history_rec",
 * "history_expert" and "history_article".
 */
public final class Find {
    /** Dates a page in new_list and rec_list; rows a page elsewhere. */
    static final int DATES_PER_PAGE = 3, PER_PAGE = 10;

    private Find() {
    }

    static void register(StandInServer s) {
        s.route("index/Find/new_list", Find::newList);
        s.route("index/Find/rec_list", Find::recList);
        s.route("index/Find/rec_detail", Find::recDetail);
        s.route("index/Find/expert_list", req -> list(req, newestFirst(req.store().list("experts")), "good_2", null));
        s.route("index/Find/expert_detail", Find::expertDetail);
        s.route("index/Find/master_list", req -> list(req, req.store().list("winemakers"), "good_3", "concern_2"));
        s.route("index/Find/article_list", req -> list(req,
                newestFirst(req.store().where("articles", "category_id", req.requireParam("category_id"))), "good_4", null));
        s.route("index/Find/article_detail", Find::articleDetail);
    }

    /** page: wines by the day they came in, newest first; data {"all_list":[{"date","list"}],"this_page","total_page"}. */
    private static Object newList(Req req) {
        Map<String, JsonArray> byDate = new LinkedHashMap<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        for (JsonObject wine : newestFirst(req.store().list("wines"))) {
            JsonObject row = new JsonObject();
            for (String f : new String[]{"id", "thumb", "degree_name", "odor_name", "price", "ml"}) row.add(f, wine.get(f));
            row.add("wine_id", wine.get("id"));
            row.add("title", wine.get("name"));
            row.addProperty("is_favorite", on(req, "favorite_1", Store.idOf(wine)));
            byDate.computeIfAbsent(day.format(new Date(wine.get("create_time").getAsLong() * 1000)), d -> new JsonArray()).add(row);
        }
        return groups(req, byDate);
    }

    /** page: rec lists by date, newest first, in the shape of new_list with the user's is_good and is_favorite. */
    private static Object recList(Req req) {
        Map<String, JsonArray> byDate = new LinkedHashMap<>();
        List<JsonObject> lists = newestFirst(req.store().list("rec_lists"));
        lists.sort((a, b) -> Store.str(b, "date").compareTo(Store.str(a, "date")));
        for (JsonObject rec : lists) {
            byDate.computeIfAbsent(Store.str(rec, "date"), d -> new JsonArray()).add(marked(req, rec, "good_1", null));
        }
        return groups(req, byDate);
    }

    /** id, page: the rec list's celebrity and counts, and a page of its wines as "rec_list"; data {"info"}. */
    private static Object recDetail(Req req) {
        JsonObject rec = require(req, "rec_lists");
        JsonObject info = marked(req, rec, "good_1", null);
        info.remove("wine_ids");
        JsonArray wines = new JsonArray();
        for (JsonElement id : rec.getAsJsonArray("wine_ids")) {
            JsonObject wine = req.store().byId("wines", id.getAsString());
            if (wine == null) continue;
            JsonObject row = new JsonObject();
            for (String f : new String[]{"id", "name", "logo", "degree_name", "odor_name", "price", "ml"}) row.add(f, wine.get(f));
            row.addProperty("is_favorite", on(req, "favorite_1", Store.idOf(wine)));
            wines.add(row);
        }
        JsonObject page = Store.page(wines, req.intParam("page", 1), PER_PAGE);
        info.add("rec_list", page.get("list"));
        return visit(req, "history_rec", rec, info, page);
    }

    /** id, page: the expert's video and a page of its comments (newest first) as "comment_list"; data {"info"}. */
    private static Object expertDetail(Req req) {
        JsonObject expert = require(req, "experts");
        JsonObject info = marked(req, expert, "good_2", null);
        JsonObject page = Store.page(Social.thread(req.store(), 2, Store.idOf(expert)), req.intParam("page", 1), PER_PAGE);
        info.add("comment_list", page.get("list"));
        return visit(req, "history_expert", expert, info, page);
    }

    /** id: the article with its counts and the user's is_good; data {"info"}. */
    private static Object articleDetail(Req req) {
        JsonObject article = require(req, "articles");
        return visit(req, "history_article", article, marked(req, article, "good_4", null), null);
    }

    /** page: a page of items, each with the user's is_good (and is_concern when named); data {"list","this_page","total_page",...}. */
    private static Object list(Req req, Iterable<? extends JsonElement> items, String good, String concern) {
        JsonArray rows = new JsonArray();
        for (JsonElement item : items) rows.add(marked(req, item.getAsJsonObject(), good, concern));
        return Store.page(rows, req.intParam("page", 1), PER_PAGE);
    }

    /** A page of the date groups as {"all_list":[{"date","list"}],"this_page","total_page",...}. */
    private static Object groups(Req req, Map<String, JsonArray> byDate) {
        JsonArray all = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byDate.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("date", e.getKey());
            group.add("list", e.getValue());
            all.add(group);
        }
        JsonObject page = Store.page(all, req.intParam("page", 1), DATES_PER_PAGE);
        page.add("all_list", page.remove("list"));
        return page;
    }

    /** Remembers the visit for a signed-in user and answers {"info"} with the page numbers when paged. */
    private static Object visit(Req req, String history, JsonObject item, JsonObject info, JsonObject page) {
        if (req.user() != null) req.store().remember(history, req.userId(), Store.idOf(item));
        if (page != null) {
            info.add("this_page", page.get("this_page"));
            info.add("total_page", page.get("total_page"));
        }
        JsonObject data = new JsonObject();
        data.add("info", info);
        return data;
    }

    /** A copy of item with is_good, and is_favorite (rec lists) or is_concern, for the request's user. */
    private static JsonObject marked(Req req, JsonObject item, String good, String concern) {
        JsonObject row = item.deepCopy();
        String id = Store.idOf(item);
        row.addProperty("is_good", on(req, good, id));
        if (good.equals("good_1")) row.addProperty("is_favorite", on(req, "favorite_3", id));
        if (concern != null) row.addProperty("is_concern", on(req, concern, id));
        return row;
    }

    /** 1 when the signed-in user has id in the named list, else 0. */
    private static int on(Req req, String list, String id) {
        return req.user() != null && req.store().has(list, req.userId(), id) ? 1 : 0;
    }

    private static JsonObject require(Req req, String collection) {
        JsonObject item = req.store().byId(collection, req.requireParam("id"));
        if (item == null) throw new Fail("No such item");
        return item;
    }

    /** The items by create_time, newest first (stable for equal times). */
    private static List<JsonObject> newestFirst(JsonArray items) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : items) out.add(e.getAsJsonObject());
        out.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        return out;
    }
}
