// Stand-in for the app's backend server, which can't be had here: search, filter, scan and local tables.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Search (sort 1 wines, 2 brands, 3 companies): hot keywords (by the items' search_count, which
 * each search moves), the user's history "search_history_S" (keywords, newest first) and guesses
 * (by view_count); suggestions and paged results by name. The filter over "wines" with its options
 * (seed-Search.json: "filter_ranges", "filter_more"), the scan of a wine's bar_code, and the app's
 * local tables (their CREATE statements and their rows as INSERT statements).
 */
public final class Search {
    static final String[] SORTS = {null, "wines", "brands", "companies"};
    static final int PER_PAGE = 10, TAGS = 6;
    /** Local table, its collection, its columns (the first the key). */
    static final String[][] TABLES = {
            {"brand", "bro_brand", "brands", "id", "company_id", "sort_id", "odor_id", "name", "logo", "initial", "country",
                    "city", "region", "search_count", "view_count", "remark", "status", "is_recommend", "create_time",
                    "update_time", "delete_time"},
            {"sort", "bro_sort", "sorts", "id", "sort_name", "create_time", "update_time", "delete_time"},
            {"country", "bro_country", "countries", "id", "country_name", "create_time", "update_time", "delete_time"},
            {"region", "bro_brand_region", "regions", "id", "city", "region", "create_time", "update_time", "delete_time"},
            {"odor", "bro_odor", "odors", "id", "odor_name", "create_time", "update_time", "delete_time"}};
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    private Search() {
    }

    static void register(StandInServer s) {
        s.route("index/Index/search_default", Search::searchDefault);
        s.route("index/Index/search_recommend", Search::recommend);
        s.route("index/Index/search", Search::search);
        s.route("index/Filter/filter", Search::filter);
        s.route("index/Filter/more", Search::more);
        s.route("index/Filter/index/json", Search::filterWines);
        s.route("index/Index/scan", Search::scan);
        s.route("index/Index/sqlite", Search::sqlite);
        s.route("index/Index/sqlite_updateData", Search::sqliteRows);
    }

    /** sort: data {"list": hot [{"id","name"}], "history": [{"id","keyword"}], "favorite": guesses}. */
    private static Object searchDefault(Req req) {
        int sort = sort(req);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", tags(req.store().list(SORTS[sort]), "search_count"));
        List<Map<String, String>> history = new ArrayList<>();
        if (req.user() != null) {
            for (String keyword : req.store().ids("search_history_" + sort, req.userId())) {
                Map<String, String> h = new LinkedHashMap<>();
                h.put("id", String.valueOf(history.size() + 1));
                h.put("keyword", keyword);
                history.add(h);
            }
        }
        data.put("history", history);
        data.put("favorite", tags(req.store().list(SORTS[sort]), "view_count"));
        return data;
    }

    /** sort, keyword: data {"list": [{"id","name"}]} of the items whose name holds the keyword. */
    private static Object recommend(Req req) {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonElement e : matches(req)) list.add(tag(e.getAsJsonObject()));
        return single("list", list);
    }

    /**
     * sort, keyword, page: a page of the matching items with is_favorite (wines, brands) or
     * is_concern (companies); bumps their search_count and puts the keyword in the user's history.
     */
    private static Object search(Req req) {
        int sort = sort(req);
        JsonArray all = matches(req);
        for (JsonElement e : all) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("search_count", item.has("search_count") ? item.get("search_count").getAsInt() + 1 : 1);
        }
        if (req.user() != null) req.store().remember("search_history_" + sort, req.userId(), req.requireParam("keyword"));
        JsonObject page = Store.page(all, req.intParam("page", 1), PER_PAGE);
        String mark = sort == 3 ? "concern" : "favorite";
        String list = mark + "_" + (sort == 3 ? 1 : sort);
        for (JsonElement e : page.getAsJsonArray("list")) {
            JsonObject row = e.getAsJsonObject();
            row.addProperty("is_" + mark, req.user() != null && req.store().has(list, req.userId(), Store.idOf(row)) ? 1 : 0);
        }
        return page;
    }

    /** data {"price","score_list": [range], "city": [{"city"}], "odor", "use", "packages"}. */
    private static Object filter(Req req) {
        Store store = req.store();
        Map<String, Object> data = new LinkedHashMap<>();
        JsonArray price = new JsonArray(), score = new JsonArray();
        price.add(store.object("filter_ranges").get("price"));
        score.add(store.object("filter_ranges").get("score"));
        data.put("price", price);
        data.put("score_list", score);
        Set<String> cities = new LinkedHashSet<>();
        for (JsonElement e : store.list("regions")) cities.add(Store.str(e.getAsJsonObject(), "city"));
        List<Map<String, String>> city = new ArrayList<>();
        for (String c : cities) city.add(singleText("city", c));
        data.put("city", city);
        data.put("odor", store.list("odors"));
        data.put("use", store.list("uses"));
        data.put("packages", store.list("packages"));
        return data;
    }

    /** data {"list": the "filter_more" rows; a tag row's value_list [{"content"}] from the wines}. */
    private static Object more(Req req) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : req.store().list("filter_more")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            if (row.get("basic_sort").getAsInt() == 1) {
                Set<String> values = new LinkedHashSet<>();
                for (JsonElement w : req.store().list("wines")) values.add(Store.str(w.getAsJsonObject(), Store.str(row, "field")));
                JsonArray valueList = new JsonArray();
                for (String v : values) {
                    JsonObject value = new JsonObject();
                    value.addProperty("content", v);
                    valueList.add(value);
                }
                row.add("value_list", valueList);
            }
            rows.add(row);
        }
        return single("list", rows);
    }

    /**
     * JSON {"use_id","price":"L-R","odor_id","package_id","city","score":"L-R","more":[{"id",
     * "content"}],"page"} (empty or absent = any; 0 in a range = open): a page of the matching
     * wines with is_favorite.
     */
    private static Object filterWines(Req req) {
        JsonElement body = req.json();
        JsonArray more = body != null && body.isJsonObject() && body.getAsJsonObject().get("more") instanceof JsonArray
                ? body.getAsJsonObject().getAsJsonArray("more") : new JsonArray();
        JsonArray all = new JsonArray();
        for (JsonElement e : req.store().list("wines")) {
            JsonObject w = e.getAsJsonObject();
            boolean ok = same(req.param("use_id"), Store.str(w, "use_id"))
                    && same(req.param("package_id"), Store.str(w, "package_id"))
                    && same(req.param("city"), Store.str(w, "city"))
                    && (empty(req.param("odor_id")) || ("," + Store.str(w, "odor_id") + ",").contains("," + req.param("odor_id") + ","))
                    && inRange(req.param("price"), Store.str(w, "price"))
                    && inRange(req.param("score"), Store.str(w, "score"));
            for (JsonElement m : more) {
                JsonObject row = req.store().byId("filter_more", Store.str(m.getAsJsonObject(), "id"));
                if (row == null) throw new Fail("Unknown filter " + Store.str(m.getAsJsonObject(), "id"));
                String content = Store.str(m.getAsJsonObject(), "content"), value = Store.str(w, Store.str(row, "field"));
                ok &= row.get("basic_sort").getAsInt() == 1 ? !value.isEmpty() && content.contains(value) : inRange(content, value);
            }
            if (ok) all.add(w);
        }
        JsonObject page = Store.page(all, req.intParam("page", 1), PER_PAGE);
        for (JsonElement e : page.getAsJsonArray("list")) {
            JsonObject row = e.getAsJsonObject();
            row.addProperty("is_favorite", req.user() != null && req.store().has("favorite_1", req.userId(), Store.idOf(row)) ? 1 : 0);
        }
        return page;
    }

    /** number: data {"id"} of the wine with that bar_code. */
    private static Object scan(Req req) {
        String number = req.requireParam("number");
        JsonObject wine = req.store().find("wines", "bar_code", number);
        if (wine == null) throw new Fail("No wine has the code " + number);
        return singleText("id", Store.idOf(wine));
    }

    /** data {"brand","sort","country","region","odor"}: each local table's CREATE statement. */
    private static Object sqlite(Req req) {
        Map<String, String> data = new LinkedHashMap<>();
        for (String[] t : TABLES) {
            StringBuilder sql = new StringBuilder("CREATE TABLE " + t[1] + " (" + t[3] + " INTEGER PRIMARY KEY");
            for (int i = 4; i < t.length; i++) sql.append(", ").append(t[i]).append(" TEXT");
            data.put(t[0], sql.append(")").toString());
        }
        return data;
    }

    /**
     * timestamp (seconds; empty = all): data [INSERT OR REPLACE statements] for every row of the
     * local tables whose update_time (else create_time) is not before it.
     */
    private static Object sqliteRows(Req req) {
        long since = (long) number(req.param("timestamp", ""));
        List<String> rows = new ArrayList<>();
        for (String[] t : TABLES) {
            for (JsonElement e : req.store().list(t[2])) {
                JsonObject row = e.getAsJsonObject();
                String time = Store.str(row, "update_time").isEmpty() ? Store.str(row, "create_time") : Store.str(row, "update_time");
                if (since > 0 && number(time) < since) continue;
                StringBuilder names = new StringBuilder(), values = new StringBuilder();
                for (int i = 3; i < t.length; i++) {
                    names.append(i > 3 ? ", " : "").append(t[i]);
                    values.append(i > 3 ? ", " : "").append(row.has(t[i]) && !row.get(t[i]).isJsonNull()
                            ? "'" + Store.str(row, t[i]).replace("'", "''") + "'" : "NULL");
                }
                rows.add("INSERT OR REPLACE INTO " + t[1] + " (" + names + ") VALUES (" + values + ")");
            }
        }
        return rows;
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static int sort(Req req) {
        int sort = req.intParam("sort", 0);
        if (sort < 1 || sort >= SORTS.length) throw new Fail("Unknown sort");
        return sort;
    }

    /** The items of the sort whose name holds the keyword. */
    private static JsonArray matches(Req req) {
        String keyword = req.requireParam("keyword");
        JsonArray out = new JsonArray();
        for (JsonElement e : req.store().list(SORTS[sort(req)])) {
            if (Store.str(e.getAsJsonObject(), "name").contains(keyword)) out.add(e);
        }
        return out;
    }

    /** The first TAGS items by the count field, most first, as {"id","name"}. */
    private static List<Map<String, String>> tags(JsonArray items, String countField) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : items) sorted.add(e.getAsJsonObject());
        sorted.sort((a, b) -> Double.compare(number(Store.str(b, countField)), number(Store.str(a, countField))));
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonObject item : sorted.subList(0, Math.min(TAGS, sorted.size()))) out.add(tag(item));
        return out;
    }

    private static Map<String, String> tag(JsonObject item) {
        Map<String, String> tag = singleText("id", Store.idOf(item));
        tag.put("name", Store.str(item, "name"));
        return tag;
    }

    private static Map<String, String> singleText(String key, String value) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** An unchosen filter matches anything; a chosen one the equal value. */
    private static boolean same(String chosen, String value) {
        return empty(chosen) || chosen.trim().equals(value);
    }

    /** "L-R" with 0 as an open end; empty matches anything. */
    private static boolean inRange(String range, String value) {
        if (empty(range)) return true;
        String[] ends = range.split("-");
        double v = number(value), low = number(ends[0]), high = ends.length > 1 ? number(ends[1]) : 0;
        return (low == 0 || v >= low) && (high == 0 || v <= high);
    }

    /** The first number in the text (e.g. 13.5 in "13.5%vol"), or 0. */
    private static double number(String text) {
        Matcher m = NUMBER.matcher(text == null ? "" : text);
        return m.find() ? Double.parseDouble(m.group()) : 0;
    }
}
