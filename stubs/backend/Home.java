// Stand-in for the app's backend server, which can't be had here: the main tabs' endpoints.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * The main tabs: the home brand index with its filters (index/Index/index, index/Index/filter),
 * the city picker's hot cities and the user's city history (index/Index/get_city).
 *
 * <p>The filter options live in seed-Home.json: "sorts" {"id","sort_name"}, "odors"
 * {"id","odor_name"}, "countries" {"id","country_name"}, "brand_regions" {"id","city",
 * "region_list":[{"name"}]}, "hot_cities" [names]; the brands carry sort_id, odor_id, country,
 * city, region, initial and is_recommend (1 = a top brand).
 */
public final class Home {
    private Home() {
    }

    static void register(StandInServer s) {
        s.route("index/Index/index", Home::index);
        s.route("index/Index/filter", Home::filter);
        s.route("index/Index/get_city", Home::getCity);
    }

    /**
     * sort_id, country, city, region, odor_id (each optional): the matching brands, the top ones
     * in "top" and all of them grouped by initial in "brand_list" [{"name":"A","list":[...]}].
     */
    static Object index(Req req) {
        Store store = req.store();
        JsonArray top = new JsonArray();
        Map<String, JsonArray> groups = new TreeMap<>();
        for (JsonElement e : store.list("brands")) {
            JsonObject brand = e.getAsJsonObject();
            if (!matches(req, brand, "sort_id") || !matches(req, brand, "country") || !matches(req, brand, "city")
                    || !matches(req, brand, "region") || !matches(req, brand, "odor_id")) continue;
            JsonObject row = brand.deepCopy();
            row.addProperty("sort_name", Store.str(store.byId("sorts", Store.str(brand, "sort_id")), "sort_name"));
            row.addProperty("odor_name", Store.str(store.byId("odors", Store.str(brand, "odor_id")), "odor_name"));
            if ("1".equals(Store.str(brand, "is_recommend"))) top.add(row);
            String initial = Store.str(brand, "initial").toUpperCase();
            groups.computeIfAbsent(initial.matches("[A-Z]") ? initial : "#", k -> new JsonArray()).add(row);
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

    /** Whether the brand has the value the request names for field (no value: any). */
    private static boolean matches(Req req, JsonObject brand, String field) {
        String value = req.param(field);
        return value == null || value.trim().isEmpty() || value.trim().equals(Store.str(brand, field));
    }

    /** The filter options: categories, countries, producing areas with regions, aromas, and the wine count. */
    static Object filter(Req req) {
        Store store = req.store();
        JsonObject data = new JsonObject();
        data.add("sort", store.list("sorts"));
        data.add("country", store.list("countries"));
        data.add("region", store.list("brand_regions"));
        data.add("odor", store.list("odors"));
        data.addProperty("wine_count", String.valueOf(store.list("wines").size()));
        return data;
    }

    /** The hot cities and the signed-in user's city history, newest first. */
    static Object getCity(Req req) {
        JsonObject data = new JsonObject();
        data.add("hot_city", req.store().list("hot_cities"));
        JsonArray history = new JsonArray();
        if (req.user() != null) for (String city : req.store().ids("city_history", req.userId())) history.add(city);
        data.add("history_list", history);
        return data;
    }
}
