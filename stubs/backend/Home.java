// Stand-in for the app's backend server, which can't be had here: the main tabs' endpoints.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The main tabs: the home brand index and its filter options, the city picker's cities, the
 * discover feed and the "me" tab's profile summary.
 *
 * <p>Brands carry sort_id, odor_id (ids joined by commas), country, city, region, initial and
 * is_recommend (1 = a top brand). seed-Home.json holds "hot_cities" [names] and each user's
 * "city_history" in "user_lists".
 */
public final class Home {
    /** The discover feed's sections: celebrities' lists, experts' videos, winemakers; then an article category. */
    private static final String[] SECTIONS = {"名人品酒", "专家品鉴", "酒庄"};
    /** Banners and news items in the feed. */
    private static final int FEED_SIZE = 3;
    /** Points a member level. */
    private static final int LEVEL_POINTS = 100;

    private Home() {
    }

    static void register(StandInServer s) {
        s.route("index/Index/index", Home::index);
        s.route("index/Index/filter", Home::filter);
        s.route("index/Index/get_city", Home::getCity);
        s.route("index/Find/index", Home::find);
        s.route("user/Center/user_index", Home::userIndex);
    }

    /**
     * sort_id, country, city, region, odor_id (each optional): the matching brands, the top ones
     * in "top" and all of them grouped by initial in "brand_list" [{"name":"A","list":[...]}].
     */
    static Object index(Req req) {
        JsonArray top = new JsonArray();
        Map<String, JsonArray> groups = new TreeMap<>();
        for (JsonElement e : req.store().list("brands")) {
            JsonObject brand = e.getAsJsonObject();
            if (!matches(req, brand, "sort_id") || !matches(req, brand, "country") || !matches(req, brand, "city")
                    || !matches(req, brand, "region") || !matches(req, brand, "odor_id")) continue;
            if ("1".equals(Store.str(brand, "is_recommend"))) top.add(brand);
            String initial = Store.str(brand, "initial").toUpperCase();
            groups.computeIfAbsent(initial.matches("[A-Z]") ? initial : "#", k -> new JsonArray()).add(brand);
        }
        JsonArray brandList = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("name", g.getKey());
            group.add("list", g.getValue());
            brandList.add(group);
        }
        JsonObject data = new JsonObject();
        data.add("top", top);
        data.add("brand_list", brandList);
        return data;
    }

    /** Whether the brand has the value the request names for field (none named: any); odor_id holds several. */
    private static boolean matches(Req req, JsonObject brand, String field) {
        String value = req.param(field, "").trim();
        return value.isEmpty() || Arrays.asList(Store.str(brand, field).split(",")).contains(value);
    }

    /**
     * The filter options: categories, countries, the producing areas each with its regions
     * {"id","city","region","region_list":[{"name"}]}, aromas, and the wine count.
     */
    static Object filter(Req req) {
        Store store = req.store();
        Map<String, JsonObject> areas = new LinkedHashMap<>();
        for (JsonElement e : store.list("regions")) {
            JsonObject region = e.getAsJsonObject();
            JsonObject area = areas.get(Store.str(region, "city"));
            if (area == null) {
                areas.put(Store.str(region, "city"), area = region.deepCopy());
                area.add("region_list", new JsonArray());
            }
            JsonObject name = new JsonObject();
            name.addProperty("name", Store.str(region, "region"));
            area.getAsJsonArray("region_list").add(name);
        }
        JsonObject data = new JsonObject();
        data.add("sort", store.list("sorts"));
        data.add("country", store.list("countries"));
        JsonArray regions = new JsonArray();
        for (JsonObject area : areas.values()) regions.add(area);
        data.add("region", regions);
        data.add("odor", store.list("odors"));
        data.addProperty("wine_count", String.valueOf(store.list("wines").size()));
        return data;
    }

    /** The hot cities and the signed-in user's city history, newest first. */
    static Object getCity(Req req) {
        JsonArray history = new JsonArray();
        if (req.user() != null) for (String city : req.store().ids("city_history", req.userId())) history.add(city);
        JsonObject data = new JsonObject();
        data.add("hot_city", req.store().list("hot_cities"));
        data.add("history_list", history);
        return data;
    }

    /**
     * The discover feed: banners (the newest articles' pictures), news (the newest wines) and the
     * sections [{"id","name","type" 1-4,"article"}], each with its newest item and the user's like.
     */
    static Object find(Req req) {
        Store store = req.store();
        List<JsonObject> articles = newest(store, "articles");
        JsonArray banner = new JsonArray();
        for (JsonObject a : articles.subList(0, Math.min(FEED_SIZE, articles.size()))) {
            JsonObject b = new JsonObject();
            b.addProperty("image", Store.str(a, "thumb"));
            banner.add(b);
        }
        JsonArray news = new JsonArray();
        List<JsonObject> wines = newest(store, "wines");
        for (JsonObject w : wines.subList(0, Math.min(FEED_SIZE, wines.size()))) {
            JsonObject n = new JsonObject();
            n.add("wine_id", w.get("id"));
            n.add("title", w.get("name"));
            n.add("thumb", w.get("thumb"));
            n.add("description", w.get("share_content"));
            news.add(n);
        }
        JsonArray list = new JsonArray();
        String[] collections = {"rec_lists", "experts", "winemakers"};
        for (int type = 1; type <= 3; type++) {
            List<JsonObject> items = newest(store, collections[type - 1]);
            if (!items.isEmpty()) list.add(section(req, type, null, SECTIONS[type - 1], items.get(0)));
        }
        if (!articles.isEmpty()) {
            JsonObject category = store.byId("article_categories", Store.str(articles.get(0), "category_id"));
            list.add(section(req, 4, Store.idOf(category), Store.str(category, "name"), articles.get(0)));
        }
        JsonObject data = new JsonObject();
        data.add("banner", banner);
        data.add("news", news);
        data.add("list", list);
        return data;
    }

    /** The collection's items, newest first. */
    private static List<JsonObject> newest(Store store, String collection) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : store.list(collection)) items.add(e.getAsJsonObject());
        items.sort(Comparator.comparingLong((JsonObject o) -> o.has("create_time") ? o.get("create_time").getAsLong() : 0).reversed());
        return items;
    }

    private static JsonObject section(Req req, int type, String id, String name, JsonObject item) {
        JsonObject article = item.deepCopy();
        if (type == 1) article.add("name", item.get("user_nickname"));
        article.addProperty("is_good", req.user() != null && req.store().has("good_" + type, req.userId(), Store.idOf(item)) ? 1 : 0);
        JsonObject section = new JsonObject();
        section.addProperty("id", id == null ? Store.idOf(item) : id);
        section.addProperty("name", name);
        section.addProperty("type", type);
        section.add("article", article);
        return section;
    }

    /**
     * Signed in: avatar, nickname, level and points (from the points log "score_log"), and how
     * many wines, brands and lists the user favourited.
     */
    static Object userIndex(Req req) {
        JsonObject user = req.requireUser();
        Store store = req.store();
        int score = 0;
        for (JsonElement e : store.where("score_log", "user_id", req.userId())) score += e.getAsJsonObject().get("score").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("avatar", Store.str(user, "avatar"));
        data.addProperty("user_nickname", Store.str(user, "user_nickname"));
        data.addProperty("level", String.valueOf(1 + score / LEVEL_POINTS));
        data.addProperty("score", String.valueOf(score));
        data.addProperty("wine_count", String.valueOf(store.ids("favorite_1", req.userId()).size()));
        data.addProperty("brand_count", String.valueOf(store.ids("favorite_2", req.userId()).size()));
        data.addProperty("wine_rec_count", String.valueOf(store.ids("favorite_3", req.userId()).size()));
        return data;
    }
}
