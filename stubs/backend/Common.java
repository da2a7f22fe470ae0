// Stand-in for the app's backend server, which can't be had here: the index/Common endpoints.
package backend;

import com.google.gson.JsonObject;

/**
 * index/Common: the about text and the user agreement, kept in seed.json under
 * "texts" {"about": HTML, "protocol": HTML}. Both answer data {"content": HTML}, which the about
 * and agreement screens render as rich text.
 */
public final class Common {
    private Common() {
    }

    static void register(StandInServer s) {
        s.route("index/Common/about", req -> text(req, "about"));
        s.route("index/Common/protocol", req -> text(req, "protocol"));
    }

    private static Object text(Req req, String key) {
        String content = Store.str(req.store().object("texts"), key);
        if (content.isEmpty()) throw new Fail("No " + key + " text yet");
        JsonObject data = new JsonObject();
        data.addProperty("content", content);
        return data;
    }
}
