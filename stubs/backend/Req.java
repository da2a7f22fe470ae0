// Stand-in for the app's backend server, which can't be had here: what a handler sees of a request.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One request as a route handler sees it: the form fields (url-encoded, multipart, or the
 * top-level plain values of a JSON object body), the raw JSON body, uploaded files, the headers,
 * the signed-in user and the store. Handlers run under the server's one lock, so they may read and
 * change the store freely.
 */
public final class Req {
    /** A file that came in a multipart/form-data part with a filename; already saved on disk. */
    public static final class Upload {
        /** The form field name of the part, e.g. "file". */
        public final String field;
        /** The file name the client sent (may be empty). */
        public final String fileName;
        /** The part's Content-Type, or application/octet-stream. */
        public final String contentType;
        public final long size;
        /** The saved copy; served back at {@link #url}. */
        public final File file;
        /** Absolute URL of the saved copy: http://127.0.0.1:PORT/files/NAME */
        public final String url;

        Upload(String field, String fileName, String contentType, File file, String url) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.size = file.length();
            this.file = file;
            this.url = url;
        }
    }

    private final String route;
    private final Map<String, List<String>> params;
    private final Map<String, String> headers;
    private final JsonElement json;
    private final List<Upload> uploads;
    private final Store store;
    private final JsonObject user;
    private String msg = "success";

    Req(String route, Map<String, List<String>> params, Map<String, String> headers, JsonElement json,
        List<Upload> uploads, Store store) {
        this.route = route;
        this.params = params;
        this.headers = headers;
        this.json = json;
        this.uploads = uploads;
        this.store = store;
        this.user = store.userByToken(header("XX-Token"));
    }

    /** The normalised route, e.g. "user/Profile/getCode". */
    public String route() {
        return route;
    }

    /** First value of a field, exactly as sent (not trimmed), or null when absent. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** First value of a field, or def when absent. */
    public String param(String name, String def) {
        String v = param(name);
        return v == null ? def : v;
    }

    /** Every value of a repeated field, in order, e.g. params("files[]"); empty when absent (a copy). */
    public List<String> params(String name) {
        List<String> values = params.get(name);
        return values == null ? new ArrayList<String>() : new ArrayList<>(values);
    }

    /** A field as an int, or def when absent, empty or not a number. */
    public int intParam(String name, int def) {
        String v = param(name);
        if (v == null) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A field trimmed, refusing the request ("Missing NAME") when absent or blank. */
    public String requireParam(String name) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) throw new Fail("Missing " + name);
        return v.trim();
    }

    /** A request header (case-insensitive name), or null. */
    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** The XX-Device-Type header, or null. */
    public String deviceType() {
        return header("XX-Device-Type");
    }

    /** The parsed JSON body, or null when the body was not JSON. */
    public JsonElement json() {
        return json;
    }

    /** All uploaded files, in the order sent (a copy). */
    public List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    /** The first upload in the given form field, or null. */
    public Upload upload(String field) {
        for (Upload u : uploads) if (u.field.equals(field)) return u;
        return null;
    }

    /** The user whose token came in XX-Token (the stored object itself), or null. */
    public JsonObject user() {
        return user;
    }

    /** The signed-in user, refusing the request when there is none. */
    public JsonObject requireUser() {
        if (user == null) throw new Fail("Please sign in first");
        return user;
    }

    /** The signed-in user's id as a string, or null. */
    public String userId() {
        return user == null ? null : Store.idOf(user);
    }

    public Store store() {
        return store;
    }

    /** Sets the success message put in "msg" and "message" (default "success"); returns this. */
    public Req msg(String message) {
        this.msg = message;
        return this;
    }

    String successMessage() {
        return msg;
    }
}
