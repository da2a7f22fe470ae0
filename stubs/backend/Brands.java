// Stand-in for the app's backend server, which can't be had here: the brand and company pages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * index/Brand/index, index/Brand/detail and index/Company/detail, over the catalogue's "brands",
 * "companies" and "wines". The signed-in user's favourites ("favorite_1" wines, "favorite_2"
 * brands) and follows ("concern_1" companies) give the is_favorite and is_concern flags; viewing
 * a brand or company records it in "history_brand" or "history_company".
 */
public final class Brands {
    /** Wines a page of a brand's list. */
    static final int PER_PAGE = 10;

    private Brands() {
    }

    static void register(StandInServer s) {
        s.route("index/Brand/index", Brands::index);
        s.route("index/Brand/detail", Brands::detail);
        s.route("index/Company/detail", Brands::company);
    }

    /**
     * status (1 on sale, 2 pre-sale, 3 discontinued but on sale, 4 off sale), id, page: data
     * {"info":{"id","name","logo","status","is_favorite"},"list":[wines, each with is_favorite],
     * "this_page","total_page",...}.
     */
    static Object index(Req req) {
        JsonObject brand = brand(req);
        int status = req.intParam("status", 1);
        JsonArray wines = new JsonArray();
        for (JsonElement e : req.store().list("wines")) {
            JsonObject w = e.getAsJsonObject();
            if (Store.str(w, "brand_id").equals(Store.idOf(brand)) && Store.str(w, "status").equals(String.valueOf(status))) wines.add(w);
        }
        JsonObject data = Store.page(wines, req.intParam("page", 1), PER_PAGE);
        for (JsonElement e : data.getAsJsonArray("list")) {
            e.getAsJsonObject().addProperty("is_favorite", flag(req, "favorite_1", Store.idOf(e.getAsJsonObject())));
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", Store.idOf(brand));
        info.addProperty("name", Store.str(brand, "name"));
        info.addProperty("logo", Store.str(brand, "logo"));
        info.addProperty("status", status);
        info.addProperty("is_favorite", flag(req, "favorite_2", Store.idOf(brand)));
        data.add("info", info);
        return data;
    }

    /** id: data {"info":{brand fields,"company_name","is_favorite","is_concern"}}; records the brand history. */
    static Object detail(Req req) {
        JsonObject info = brand(req).deepCopy();
        JsonObject company = req.store().byId("companies", Store.str(info, "company_id"));
        info.addProperty("company_name", Store.str(company, "name"));
        info.addProperty("is_favorite", flag(req, "favorite_2", Store.idOf(info)));
        info.addProperty("is_concern", flag(req, "concern_1", Store.str(info, "company_id")));
        if (req.user() != null) req.store().remember("history_brand", req.userId(), Store.idOf(info));
        JsonObject data = new JsonObject();
        data.add("info", info);
        return data;
    }

    /** id: data {company fields (name, banner, attr),"is_concern"}; records the company history. */
    static Object company(Req req) {
        JsonObject company = req.store().byId("companies", req.requireParam("id"));
        if (company == null) throw new Fail("No such company");
        JsonObject data = company.deepCopy();
        data.addProperty("is_concern", flag(req, "concern_1", Store.idOf(data)));
        if (req.user() != null) req.store().remember("history_company", req.userId(), Store.idOf(data));
        return data;
    }

    private static JsonObject brand(Req req) {
        JsonObject brand = req.store().byId("brands", req.requireParam("id"));
        if (brand == null) throw new Fail("No such brand");
        return brand;
    }

    /** 1 when the signed-in user has the item in that list, else 0 (also for a guest). */
    private static int flag(Req req, String list, String itemId) {
        return req.user() != null && req.store().has(list, req.userId(), itemId) ? 1 : 0;
    }
}
