// Stand-in for the app's backend server, which can't be had here: the wine detail and winemaker detail.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * index/Wine/detail, wine_attr, change_attr_order and index/Winemaker/detail.
 *
 * <p>The attribute tabs are "wine_attrs" {"id","name"} (seed-Wines.json). Their values on a wine
 * are made from the wine: -1 its "attr" list, -2 its company, -3 its winemaker, 1 its "content";
 * the others come from "wine_attr_values" {"wine_id","attr_id","value":[...]}. A tab with no
 * value is left out. A user's tab order is kept in "attr_orders" {userId: [attr ids]}; without
 * one, every tab shows in list order. Reviews are "wine_comments" {"wine_id","score",...}.
 */
public final class Wines {
    private Wines() {
    }

    static void register(StandInServer s) {
        s.route("index/Wine/detail", Wines::detail);
        s.route("index/Wine/wine_attr", Wines::wineAttr);
        s.route("index/Wine/change_attr_order", Wines::changeAttrOrder);
        s.route("index/Winemaker/detail", Wines::winemakerDetail);
    }

    /**
     * wine_id: the wine with its flags, score (mean review score), review count and its tabs in the
     * user's order; a signed-in viewer gets it in "history_wine".
     */
    private static Object detail(Req req) {
        Store store = req.store();
        JsonObject wine = store.byId("wines", req.requireParam("wine_id"));
        if (wine == null) throw new Fail("No such wine");
        String wineId = Store.idOf(wine);
        String userId = req.userId();
        if (userId != null) store.remember("history_wine", userId, wineId);
        JsonArray reviews = store.where("wine_comments", "wine_id", wineId);
        double sum = 0;
        for (JsonElement r : reviews) sum += r.getAsJsonObject().get("score").getAsDouble();
        JsonObject data = new JsonObject();
        data.addProperty("name", Store.str(wine, "name"));
        data.addProperty("score", String.format(Locale.ROOT, "%.2f", reviews.size() == 0 ? 0 : sum / reviews.size()));
        data.addProperty("comment_count", String.valueOf(reviews.size()));
        data.addProperty("is_favorite", marked(store, "favorite_1", userId, wineId));
        for (String f : new String[]{"share_title", "share_content", "share_icon"}) data.addProperty(f, Store.str(wine, f));
        data.add("panorama", wine.get("panorama"));
        JsonArray tabs = new JsonArray();
        for (JsonElement a : userAttrs(store, userId)) {
            JsonObject tab = a.getAsJsonObject().deepCopy();
            JsonArray value = values(store, wine, tab.get("id").getAsInt(), userId);
            if (value.size() == 0) continue;
            tab.add("value", value);
            tabs.add(tab);
        }
        data.add("wine_attr", tabs);
        return data;
    }

    /** data {"list": every tab, "user_list": the user's tabs in their order}. */
    private static Object wineAttr(Req req) {
        JsonObject data = new JsonObject();
        data.add("list", req.store().list("wine_attrs"));
        data.add("user_list", userAttrs(req.store(), req.userId()));
        return data;
    }

    /** attr_array[] (tab ids in order); signed in: keeps them as the user's tabs. data null. */
    private static Object changeAttrOrder(Req req) {
        String userId = Store.idOf(req.requireUser());
        JsonArray order = new JsonArray();
        for (String id : new LinkedHashSet<>(req.params("attr_array[]"))) {
            if (req.store().byId("wine_attrs", id) == null) throw new Fail("Unknown attribute: " + id);
            order.add(id.trim());
        }
        req.store().object("attr_orders").add(userId, order);
        req.msg("Saved");
        return null;
    }

    /**
     * id: the winemaker with is_concern and is_good for the viewer; a signed-in viewer gets it in
     * "history_master".
     */
    private static Object winemakerDetail(Req req) {
        JsonObject maker = winemaker(req.store(), req.store().byId("winemakers", req.requireParam("id")), req.userId());
        if (maker == null) throw new Fail("No such winemaker");
        if (req.userId() != null) req.store().remember("history_master", req.userId(), Store.idOf(maker));
        return maker;
    }

    /** The user's tabs in their order, or every tab when they have none stored. */
    private static JsonArray userAttrs(Store store, String userId) {
        JsonElement order = userId == null ? null : store.object("attr_orders").get(userId);
        if (order == null) return store.list("wine_attrs");
        JsonArray out = new JsonArray();
        for (JsonElement id : order.getAsJsonArray()) {
            JsonObject attr = store.byId("wine_attrs", id.getAsString());
            if (attr != null) out.add(attr);
        }
        return out;
    }

    /** The values of tab attrId on the wine (see the class comment). */
    private static JsonArray values(Store store, JsonObject wine, int attrId, String userId) {
        JsonArray out = new JsonArray();
        if (attrId == -1 && wine.has("attr")) {
            out.addAll(wine.getAsJsonArray("attr"));
        } else if (attrId == -2) {
            JsonObject company = store.byId("companies", Store.str(wine, "company_id"));
            if (company != null) {
                company = company.deepCopy();
                company.addProperty("is_concern", marked(store, "concern_1", userId, Store.idOf(company)));
                out.add(company);
            }
        } else if (attrId == -3) {
            JsonObject maker = winemaker(store, store.byId("winemakers", Store.str(wine, "winemaker_id")), userId);
            if (maker != null) out.add(maker);
        } else if (attrId == 1 && !Store.str(wine, "content").isEmpty()) {
            JsonObject v = new JsonObject();
            v.add("content", wine.get("content"));
            out.add(v);
        } else {
            for (JsonElement e : store.where("wine_attr_values", "wine_id", Store.idOf(wine))) {
                if (e.getAsJsonObject().get("attr_id").getAsInt() == attrId) out.addAll(e.getAsJsonObject().getAsJsonArray("value"));
            }
        }
        return out;
    }

    /** A copy of the winemaker with the viewer's is_concern and is_good, or null. */
    private static JsonObject winemaker(Store store, JsonObject maker, String userId) {
        if (maker == null) return null;
        JsonObject copy = maker.deepCopy();
        copy.addProperty("is_concern", marked(store, "concern_2", userId, Store.idOf(maker)));
        copy.addProperty("is_good", marked(store, "good_3", userId, Store.idOf(maker)));
        return copy;
    }

    private static int marked(Store store, String list, String userId, String itemId) {
        return userId != null && store.has(list, userId, itemId) ? 1 : 0;
    }
}
