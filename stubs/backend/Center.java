// Stand-in for the app's backend server, which can't be had here: the user centre.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * user/Center: the signed-in user's favourites, follows and histories (paged, built from the
 * per-user lists that the social endpoints and the detail screens fill), points ("score_log"),
 * messages ("messages" {"user_id","content","create_time"}), comments, bound accounts, profile and
 * feedback ("feedback"); and user/Profile getNewCode and bind_new_mobile, which change the bound
 * mobile with the SMS codes of {@link Accounts}.
 *
 * <p>Third-party accounts are kept on the user as "third" {type: {"openid","nickname","avatar",
 * "sex"}}, type 1 WeChat, 2 QQ, 3 Weibo.
 */
public final class Center {
    static final int PER_PAGE = 10;
    /** The platforms of user_third_bind's type 1, 2, 3, as user_bind names them. */
    private static final String[] PLATFORMS = {"wechat", "qq", "weibo"};
    /** The profile fields set_userinfo takes. */
    private static final String[] PROFILE = {"avatar", "user_nickname", "sex", "birthday", "region", "sign",
            "constellation", "height", "weight", "major", "income", "interest"};

    private Center() {
    }

    static void register(StandInServer s) {
        s.route("user/Center/favorite_wine", req -> mine(req, "wines", "favorite_1"));
        s.route("user/Center/favorite_brand", req -> mine(req, "brands", "favorite_2"));
        s.route("user/Center/favorite_wine_rec", req -> mine(req, "rec_lists", "favorite_3"));
        s.route("user/Center/concern_company", req -> mine(req, "companies", "concern_1"));
        s.route("user/Center/concern_winemaker", req -> mine(req, "winemakers", "concern_2"));
        s.route("user/Center/history_wine", req -> mine(req, "wines", "history_wine"));
        s.route("user/Center/history_brand", req -> mine(req, "brands", "history_brand"));
        s.route("user/Center/history_company", req -> mine(req, "companies", "history_company"));
        s.route("user/Center/history_master", req -> mine(req, "winemakers", "history_master"));
        s.route("user/Center/history_expert", req -> mine(req, "experts", "history_expert"));
        s.route("user/Center/history_rec", req -> mine(req, "rec_lists", "history_rec"));
        s.route("user/Center/history_article", req -> mine(req, "articles", "history_article"));
        s.route("user/Center/user_score", req -> ofUser(req, "score_log"));
        s.route("user/Center/my_message", req -> ofUser(req, "messages"));
        s.route("user/Center/my_comment", Center::myComment);
        s.route("user/Center/user_bind", Center::userBind);
        s.route("user/Center/user_third_bind", Center::thirdBind);
        s.route("user/Center/user_unbind", Center::unbind);
        s.route("user/Center/get_userinfo", Center::getUserinfo);
        s.route("user/Center/set_userinfo", Center::setUserinfo);
        s.route("user/Center/feedback", Center::feedback);
        s.route("user/Profile/getNewCode", Center::getNewCode);
        s.route("user/Profile/bind_new_mobile", Center::bindNewMobile);
    }

    /** page: a page of the collection's items in the user's named list, newest first, with the user's marks. */
    private static Object mine(Req req, String collection, String listName) {
        String userId = Store.idOf(req.requireUser());
        JsonArray items = req.store().byIds(collection, req.store().ids(listName, userId));
        JsonObject page = Store.page(items, req.intParam("page", 1), PER_PAGE);
        for (JsonElement e : page.getAsJsonArray("list")) {
            JsonObject item = e.getAsJsonObject();
            mark(req.store(), userId, "favorite", Social.FAVORITE, collection, item);
            mark(req.store(), userId, "good", Social.GOOD, collection, item);
            mark(req.store(), userId, "concern", Social.CONCERN, collection, item);
        }
        return page;
    }

    /** Sets is_KIND on an item of the collection when {@link Social} marks that collection with KIND. */
    private static void mark(Store store, String userId, String kind, String[] collections, String collection, JsonObject item) {
        int sort = Arrays.asList(collections).indexOf(collection);
        if (sort > 0) item.addProperty("is_" + kind, store.has(kind + "_" + sort, userId, Store.idOf(item)) ? 1 : 0);
    }

    /** page: the collection's rows whose user_id is the user, newest first. */
    private static Object ofUser(Req req, String collection) {
        JsonArray rows = newestFirst(req.store().where(collection, "user_id", Store.idOf(req.requireUser())));
        return Store.page(rows, req.intParam("page", 1), PER_PAGE);
    }

    /** page: the user's comments (type = the sort), each with the user's name and avatar and its subject as "article". */
    private static Object myComment(Req req) {
        JsonObject user = req.requireUser();
        JsonArray rows = newestFirst(req.store().where("comments", "user_id", Store.idOf(user)));
        JsonObject page = Store.page(rows, req.intParam("page", 1), PER_PAGE);
        for (JsonElement e : page.getAsJsonArray("list")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("user_nickname", Store.str(user, "user_nickname"));
            c.addProperty("avatar", Store.str(user, "avatar"));
            JsonObject subject = req.store().byId(Social.COMMENT[c.get("type").getAsInt()], Store.str(c, "item_id"));
            JsonObject article = subject == null ? new JsonObject() : subject.deepCopy();
            if (!article.has("winemaker_id")) article.addProperty("winemaker_id", Store.idOf(article));
            c.add("article", article);
        }
        return page;
    }

    /** data {"mobile","wechat","qq","weibo"}: the bound mobile and the nicknames of the bound platforms. */
    private static Object userBind(Req req) {
        JsonObject user = req.requireUser();
        JsonObject data = new JsonObject();
        data.addProperty("mobile", Store.str(user, "mobile"));
        for (int i = 0; i < PLATFORMS.length; i++) data.addProperty(PLATFORMS[i], Store.str(third(user, i + 1), "nickname"));
        return data;
    }

    /** type, nickname, avatar, sex, openid: binds the platform account, unless another user has it. */
    private static Object thirdBind(Req req) {
        JsonObject user = req.requireUser();
        String type = String.valueOf(type(req));
        String openid = req.requireParam("openid");
        for (JsonElement e : req.store().list("users")) {
            JsonObject other = third(e.getAsJsonObject(), Integer.parseInt(type));
            if (e != user && openid.equals(Store.str(other, "openid"))) throw new Fail("This account is bound to another user");
        }
        JsonObject account = new JsonObject();
        account.addProperty("openid", openid);
        for (String f : new String[]{"nickname", "avatar", "sex"}) account.addProperty(f, req.param(f, ""));
        if (!user.has("third")) user.add("third", new JsonObject());
        user.getAsJsonObject("third").add(type, account);
        req.msg("Bound");
        return null;
    }

    /** type: unbinds that platform. */
    private static Object unbind(Req req) {
        JsonObject user = req.requireUser();
        int type = type(req);
        if (third(user, type) == null) throw new Fail("This account is not bound");
        user.getAsJsonObject("third").remove(String.valueOf(type));
        req.msg("Unbound");
        return null;
    }

    /** data {field: value}: the user's profile fields, each as text ("" when unset). */
    private static Object getUserinfo(Req req) {
        JsonObject user = req.requireUser();
        JsonObject data = new JsonObject();
        for (String f : PROFILE) data.addProperty(f, Store.str(user, f));
        return data;
    }

    /** The profile fields sent: each one sent is stored; the nickname may not be blank. */
    private static Object setUserinfo(Req req) {
        JsonObject user = req.requireUser();
        String nickname = req.param("user_nickname");
        if (nickname != null && nickname.trim().isEmpty()) throw new Fail("Please enter a nickname");
        for (String f : PROFILE) {
            String v = req.param(f);
            if (v != null) user.addProperty(f, v.trim());
        }
        req.msg("Saved");
        return null;
    }

    /** content: stores the user's feedback. */
    private static Object feedback(Req req) {
        JsonObject user = req.requireUser();
        JsonObject row = new JsonObject();
        row.addProperty("user_id", Store.idOf(user));
        row.addProperty("content", req.requireParam("content"));
        row.addProperty("create_time", Store.now());
        req.store().add("feedback", row);
        req.msg("Thank you for your feedback");
        return null;
    }

    /** mobile: sends a code to a new mobile for the signed-in user. */
    private static Object getNewCode(Req req) {
        req.requireUser();
        Accounts.sendCode(req.store(), freeMobile(req));
        req.msg("Verification code sent");
        return null;
    }

    /** mobile, verification_code: makes the mobile the user's after checking its code. */
    private static Object bindNewMobile(Req req) {
        JsonObject user = req.requireUser();
        String mobile = freeMobile(req);
        Accounts.checkCode(req.store(), mobile, req.param("verification_code", "").trim());
        user.addProperty("mobile", mobile);
        req.msg("Mobile number changed");
        return null;
    }

    private static String freeMobile(Req req) {
        String mobile = Accounts.mobile(req);
        if (req.store().find("users", "mobile", mobile) != null) throw new Fail("This mobile number is already bound");
        return mobile;
    }

    private static int type(Req req) {
        int type = req.intParam("type", 0);
        if (type < 1 || type > PLATFORMS.length) throw new Fail("Unknown account type");
        return type;
    }

    /** The user's bound account of that type, or null. */
    private static JsonObject third(JsonObject user, int type) {
        JsonElement e = user.has("third") ? user.getAsJsonObject("third").get(String.valueOf(type)) : null;
        return e == null ? null : e.getAsJsonObject();
    }

    /** The rows by create_time, newest first; of equal times the later stored first. */
    private static JsonArray newestFirst(JsonArray rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows) list.add(0, e.getAsJsonObject());
        list.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject row : list) out.add(row);
        return out;
    }
}
