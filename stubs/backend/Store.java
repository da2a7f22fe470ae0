// Stand-in for the app's backend server, which can't be had here: its in-memory state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The server's whole state as one Gson tree: top-level names map to collections (JsonArray of
 * objects with an "id", e.g. "users", "wines") or to plain objects (e.g. "texts"). It starts from
 * /backend/seed.json on the class path plus one optional /backend/seed-AREA.json per area, and
 * lives as long as its server. Not thread-safe by itself: the server runs every handler under one
 * lock.
 *
 * <p>Kept here besides the seeded collections:
 * "tokens" {token: {"user_id","device_type","time"}},
 * "user_lists" {listName: {userId: [itemId, ...newest first]}} for toggles and histories.
 */
public final class Store {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /** Histories keep at most this many entries per user. */
    public static final int HISTORY_MAX = 100;

    private final JsonObject state;

    public Store(JsonObject state) {
        this.state = state;
    }

    /**
     * A fresh store from /backend/seed.json and, for each area name given, /backend/seed-AREA.json
     * when present. Collections of the same name are joined (arrays appended, objects merged).
     */
    public static Store seeded(String... areas) {
        JsonObject state = new JsonObject();
        merge(state, readResource("/backend/seed.json", true));
        for (String area : areas) merge(state, readResource("/backend/seed-" + area + ".json", false));
        return new Store(state);
    }

    private static JsonObject readResource(String path, boolean required) {
        InputStream in = Store.class.getResourceAsStream(path);
        if (in == null) {
            if (required) throw new IllegalStateException(path + " is not on the class path (put stubs/ on it)");
            return new JsonObject();
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read " + path + ": " + e, e);
        }
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement old = into.get(e.getKey());
            JsonElement add = e.getValue();
            if (old != null && old.isJsonArray() && add.isJsonArray()) {
                old.getAsJsonArray().addAll(add.getAsJsonArray());
            } else if (old != null && old.isJsonObject() && add.isJsonObject()) {
                for (Map.Entry<String, JsonElement> f : add.getAsJsonObject().entrySet()) {
                    old.getAsJsonObject().add(f.getKey(), f.getValue());
                }
            } else {
                into.add(e.getKey(), add);
            }
        }
    }

    /** The whole state tree. */
    public JsonObject state() {
        return state;
    }

    // ---- collections -----------------------------------------------------------------------

    /** The collection (JsonArray) of that name, created empty when missing. */
    public JsonArray list(String name) {
        JsonElement e = state.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            state.add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** The plain object of that name (e.g. "texts"), created empty when missing. */
    public JsonObject object(String name) {
        JsonElement e = state.get(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            state.add(name, e);
        }
        return e.getAsJsonObject();
    }

    /** The item of the collection whose "id" equals id (compared as text), or null. */
    public JsonObject byId(String collection, Object id) {
        return id == null ? null : find(collection, "id", String.valueOf(id).trim());
    }

    /** The first item whose field equals value (compared as text), or null. */
    public JsonObject find(String collection, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : list(collection)) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    /** All items whose field equals value (compared as text), in stored order; the stored objects. */
    public JsonArray where(String collection, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(collection)) {
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), field))) out.add(e);
        }
        return out;
    }

    /** One more than the largest numeric "id" in the collection (1 when empty). */
    public int nextId(String collection) {
        int max = 0;
        for (JsonElement e : list(collection)) {
            try {
                max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "id")));
            } catch (RuntimeException ignored) {
                // non-numeric or missing id
            }
        }
        return max + 1;
    }

    /** Appends item to the collection, giving it the next "id" when it has none; returns item. */
    public JsonObject add(String collection, JsonObject item) {
        if (!item.has("id")) item.addProperty("id", nextId(collection));
        list(collection).add(item);
        return item;
    }

    /** Removes the item with that id; true when there was one. */
    public boolean remove(String collection, Object id) {
        JsonObject item = byId(collection, id);
        return item != null && list(collection).remove(item);
    }

    /** The items with these ids, in the order of ids, skipping unknown ones; the stored objects. */
    public JsonArray byIds(String collection, List<String> ids) {
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject item = byId(collection, id);
            if (item != null) out.add(item);
        }
        return out;
    }

    // ---- per-user lists: toggles (favourites, likes, follows) and histories ------------------

    /** The user's ids in the named list, newest first (a copy). */
    public List<String> ids(String listName, String userId) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : userList(listName, userId)) out.add(e.getAsString());
        return out;
    }

    /** Whether itemId is in the user's named list. */
    public boolean has(String listName, String userId, Object itemId) {
        return indexOf(userList(listName, userId), itemId) >= 0;
    }

    /** Adds itemId (at the front) or takes it out; answers whether it is in the list now. */
    public boolean toggle(String listName, String userId, Object itemId) {
        JsonArray list = userList(listName, userId);
        int i = indexOf(list, itemId);
        if (i >= 0) {
            list.remove(i);
            return false;
        }
        prepend(list, new JsonPrimitive(String.valueOf(itemId)));
        return true;
    }

    /** Sets membership of itemId explicitly (added at the front when newly in). */
    public void set(String listName, String userId, Object itemId, boolean in) {
        if (has(listName, userId, itemId) != in) toggle(listName, userId, itemId);
    }

    /** Records a visit: moves itemId to the front of the user's history, keeping HISTORY_MAX. */
    public void remember(String historyName, String userId, Object itemId) {
        JsonArray list = userList(historyName, userId);
        int i = indexOf(list, itemId);
        if (i >= 0) list.remove(i);
        prepend(list, new JsonPrimitive(String.valueOf(itemId)));
        while (list.size() > HISTORY_MAX) list.remove(list.size() - 1);
    }

    /** Takes itemId out of the user's named list (e.g. deleting a history entry). */
    public void forget(String listName, String userId, Object itemId) {
        JsonArray list = userList(listName, userId);
        int i = indexOf(list, itemId);
        if (i >= 0) list.remove(i);
    }

    /** How many users have itemId in the named list (e.g. a like count). */
    public int count(String listName, Object itemId) {
        JsonElement byUser = object("user_lists").get(listName);
        if (byUser == null) return 0;
        int n = 0;
        for (Map.Entry<String, JsonElement> e : byUser.getAsJsonObject().entrySet()) {
            if (indexOf(e.getValue().getAsJsonArray(), itemId) >= 0) n++;
        }
        return n;
    }

    private static int indexOf(JsonArray list, Object itemId) {
        String id = String.valueOf(itemId);
        for (int i = 0; i < list.size(); i++) if (id.equals(list.get(i).getAsString())) return i;
        return -1;
    }

    private JsonArray userList(String listName, String userId) {
        JsonObject lists = object("user_lists");
        if (!lists.has(listName)) lists.add(listName, new JsonObject());
        JsonObject byUser = lists.getAsJsonObject(listName);
        String key = String.valueOf(userId);
        if (!byUser.has(key)) byUser.add(key, new JsonArray());
        return byUser.getAsJsonArray(key);
    }

    private static void prepend(JsonArray list, JsonElement e) {
        list.add(e);
        for (int i = list.size() - 1; i > 0; i--) list.set(i, list.get(i - 1));
        list.set(0, e);
    }

    // ---- paging ------------------------------------------------------------------------------

    /**
     * One page of all: {"list":[...copies of the items...],"this_page":p,"total_page":n,
     * "total":count,"per_page":perPage}. Pages count from 1; a page below 1 is taken as 1; past the
     * end the list is empty. total_page is at least 1. The items are deep copies, so a handler may
     * decorate them (add "is_favorite", ...) without changing the store.
     */
    public static JsonObject page(JsonArray all, int page, int perPage) {
        if (perPage < 1) perPage = 10;
        if (page < 1) page = 1;
        int total = all.size();
        int totalPages = Math.max(1, (total + perPage - 1) / perPage);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(total, page * perPage); i++) list.add(all.get(i).deepCopy());
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("this_page", page);
        out.addProperty("total_page", totalPages);
        out.addProperty("total", total);
        out.addProperty("per_page", perPage);
        return out;
    }

    // ---- users and tokens --------------------------------------------------------------------

    /** The user signed in with this token, or null (null or unknown token). */
    public JsonObject userByToken(String token) {
        if (token == null || token.trim().isEmpty()) return null;
        JsonElement t = object("tokens").get(token.trim());
        return t == null ? null : byId("users", str(t.getAsJsonObject(), "user_id"));
    }

    /** Signs the user in: a new random token for them, kept until dropTokens. */
    public String issueToken(JsonObject user, String deviceType) {
        String token = randomString(32);
        JsonObject t = new JsonObject();
        t.addProperty("user_id", idOf(user));
        t.addProperty("device_type", deviceType == null ? "" : deviceType);
        t.addProperty("time", System.currentTimeMillis() / 1000);
        object("tokens").add(token, t);
        return token;
    }

    /** Signs the user out everywhere. */
    public void dropTokens(String userId) {
        JsonObject tokens = object("tokens");
        for (String token : new ArrayList<>(tokens.keySet())) {
            if (String.valueOf(userId).equals(str(tokens.getAsJsonObject(token), "user_id"))) tokens.remove(token);
        }
    }

    // ---- small helpers -----------------------------------------------------------------------

    /** A field as text: "" when missing or null; numbers and booleans as written. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The object's "id" as text. */
    public static String idOf(JsonObject o) {
        return str(o, "id");
    }

    /** Random letters and digits. */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(ALNUM.charAt(RANDOM.nextInt(ALNUM.length())));
        return sb.toString();
    }

    /** n random decimal digits, e.g. an SMS code. */
    public static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) sb.append((char) ('0' + RANDOM.nextInt(10)));
        return sb.toString();
    }

    /** Lower-case hex SHA-256 of the UTF-8 text. */
    public static String sha256(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Seconds since the epoch. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
