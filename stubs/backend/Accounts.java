// Stand-in for the app's backend server, which can't be had here: sign-up, sign-in and passwords.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The user/Profile endpoints: SMS codes, sign-in by code (which signs a new mobile up), sign-in
 * by password, and setting or resetting a password; and the index/Third endpoints: sign-in with a
 * platform identity (WeChat, QQ, Weibo, kept as "openid_TYPE" on the user) and binding a mobile to it.
 *
 * <p>Users live in the "users" collection: {"id","mobile","user_nickname","avatar","sex",
 * "password_hash" (SHA-256 hex; absent while no password is set),"create_time"}. The SMS gateway
 * is an outside service, so a code is only printed to the server log and kept in "sms_codes"
 * {mobile: {"code","expires","used","wrong"}} for {@link StandInServer#lastCode(String)}.
 */
public final class Accounts {
    /** A code is good for this long, and for one successful use. */
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000;
    /** After this many wrong tries a code is spent. */
    static final int CODE_MAX_WRONG = 5;

    private Accounts() {
    }

    static void register(StandInServer s) {
        s.route("user/Profile/getCode", Accounts::getCode);
        s.route("user/Profile/bind_mobile", Accounts::bindMobile);
        s.route("user/Profile/login_password", Accounts::loginPassword);
        s.route("user/Profile/set_password", Accounts::setPassword);
        s.route("user/Profile/forget_password", Accounts::forgetPassword);
        s.route("user/Profile/reset_password", Accounts::resetPassword);
        s.route("index/Third/third_user", Accounts::thirdUser);
        s.route("index/Third/getCode", Accounts::getCode);
        s.route("index/Third/bind_mobile", Accounts::thirdBindMobile);
    }

    /** mobile: sends a sign-in code. data null. */
    static Object getCode(Req req) {
        String mobile = mobile(req);
        sendCode(req.store(), mobile);
        req.msg("Verification code sent");
        return null;
    }

    /**
     * mobile, verification_code (or code); XX-Device-Type: signs in, or signs a new mobile up
     * (no password yet). data {"token","is_password":"0"|"1","is_new":"0"|"1",user fields}.
     */
    static Object bindMobile(Req req) {
        String mobile = mobile(req);
        checkCode(req.store(), mobile, codeParam(req));
        JsonObject user = req.store().find("users", "mobile", mobile);
        boolean isNew = user == null;
        if (isNew) {
            user = new JsonObject();
            user.addProperty("mobile", mobile);
            user.addProperty("user_nickname", "User" + mobile.substring(7));
            user.addProperty("avatar", "");
            user.addProperty("sex", 0);
            user.addProperty("create_time", Store.now());
            req.store().add("users", user);
        }
        JsonObject data = signIn(req, user);
        data.addProperty("is_new", isNew ? "1" : "0");
        req.msg(isNew ? "Signed up and signed in" : "Signed in");
        return data;
    }

    /** mobile, password: data as bind_mobile without is_new. */
    static Object loginPassword(Req req) {
        String mobile = req.param("mobile", "").trim();
        String password = req.param("password", "");
        JsonObject user = req.store().find("users", "mobile", mobile);
        if (user == null || !hasPassword(user) || !Store.str(user, "password_hash").equals(Store.sha256(password))) {
            throw new Fail("Wrong mobile number or password");
        }
        req.msg("Signed in");
        return signIn(req, user);
    }

    /** XX-Token, password: sets the signed-in user's password. data null. */
    static Object setPassword(Req req) {
        JsonObject user = req.requireUser();
        user.addProperty("password_hash", Store.sha256(checkedPassword(req)));
        req.msg("Password set");
        return null;
    }

    /** mobile: sends a code for resetting the password of an existing account. data null. */
    static Object forgetPassword(Req req) {
        String mobile = mobile(req);
        if (req.store().find("users", "mobile", mobile) == null) throw new Fail("No account with this mobile number");
        sendCode(req.store(), mobile);
        req.msg("Verification code sent");
        return null;
    }

    /**
     * mobile, verification_code (or code), password: sets a new password and signs the account
     * out everywhere. data null.
     */
    static Object resetPassword(Req req) {
        String mobile = mobile(req);
        JsonObject user = req.store().find("users", "mobile", mobile);
        if (user == null) throw new Fail("No account with this mobile number");
        String password = checkedPassword(req);
        checkCode(req.store(), mobile, codeParam(req));
        user.addProperty("password_hash", Store.sha256(password));
        req.store().dropTokens(Store.idOf(user));
        req.msg("Password reset, please sign in with the new password");
        return null;
    }

    /**
     * type (1 WeChat, 2 QQ, 3 Weibo), openid, nickname, avatar, sex: signs in the account of that
     * platform identity, signing a new one up. data {"token","bind_mobile":1|0}.
     */
    static Object thirdUser(Req req) {
        String field = thirdField(req);
        String openid = req.requireParam("openid");
        JsonObject user = req.store().find("users", field, openid);
        if (user == null) {
            user = new JsonObject();
            user.addProperty(field, openid);
            user.addProperty("user_nickname", req.param("nickname", ""));
            user.addProperty("avatar", req.param("avatar", ""));
            user.addProperty("sex", req.intParam("sex", 0));
            user.addProperty("create_time", Store.now());
            req.store().add("users", user);
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", req.store().issueToken(user, req.deviceType()));
        data.addProperty("bind_mobile", Store.str(user, "mobile").isEmpty() ? 0 : 1);
        req.msg("Signed in");
        return data;
    }

    /**
     * mobile, verification_code, type, openid: binds the mobile to the account of that platform
     * identity after checking the code. data {"token"}.
     */
    static Object thirdBindMobile(Req req) {
        String mobile = mobile(req);
        JsonObject user = req.store().find("users", thirdField(req), req.requireParam("openid"));
        if (user == null) throw new Fail("Please sign in with the platform first");
        if (req.store().find("users", "mobile", mobile) != null) throw new Fail("This mobile number is bound to another account");
        checkCode(req.store(), mobile, codeParam(req));
        user.addProperty("mobile", mobile);
        JsonObject data = new JsonObject();
        data.addProperty("token", req.store().issueToken(user, req.deviceType()));
        req.msg("Mobile bound");
        return data;
    }

    // ---- helpers other areas may use ---------------------------------------------------------

    /** The user without secrets (no password_hash), a copy safe to answer. */
    public static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password_hash");
        return copy;
    }

    /** Whether the user has set a password. */
    public static boolean hasPassword(JsonObject user) {
        return !Store.str(user, "password_hash").isEmpty();
    }

    /** The last code made for the mobile (used or not), or null. */
    static String lastCode(Store store, String mobile) {
        JsonElement rec = store.object("sms_codes").get(mobile == null ? "" : mobile.trim());
        return rec == null ? null : Store.str(rec.getAsJsonObject(), "code");
    }

    // ---- private -----------------------------------------------------------------------------

    private static JsonObject signIn(Req req, JsonObject user) {
        String token = req.store().issueToken(user, req.deviceType());
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("is_password", hasPassword(user) ? "1" : "0");
        data.addProperty("user_id", Store.idOf(user));
        data.addProperty("mobile", Store.str(user, "mobile"));
        data.addProperty("user_nickname", Store.str(user, "user_nickname"));
        data.addProperty("avatar", Store.str(user, "avatar"));
        return data;
    }

    static String mobile(Req req) {
        String mobile = req.param("mobile", "").trim();
        if (!mobile.matches("1[0-9]{10}")) throw new Fail("Please enter a valid 11-digit mobile number");
        return mobile;
    }

    /** The user field holding the openid of the platform named by "type". */
    private static String thirdField(Req req) {
        String type = req.param("type", "").trim();
        if (!type.matches("[123]")) throw new Fail("Unknown platform type");
        return "openid_" + type;
    }

    private static String codeParam(Req req) {
        String code = req.param("verification_code");
        return (code != null ? code : req.param("code", "")).trim();
    }

    private static String checkedPassword(Req req) {
        String password = req.param("password", "");
        if (password.length() < 6 || password.length() > 20) throw new Fail("The password must be 6 to 20 characters");
        if (password.matches(".*\\s.*")) throw new Fail("The password must not contain spaces");
        return password;
    }

    static void sendCode(Store store, String mobile) {
        String code = Store.randomDigits(6);
        JsonObject rec = new JsonObject();
        rec.addProperty("code", code);
        rec.addProperty("expires", System.currentTimeMillis() + CODE_LIFETIME_MS);
        rec.addProperty("used", false);
        rec.addProperty("wrong", 0);
        store.object("sms_codes").add(mobile, rec);
        System.out.println("[stand-in SMS] to " + mobile + ": verification code " + code);
    }

    /** Refuses unless code is the live code for mobile; a right code is then spent. */
    static void checkCode(Store store, String mobile, String code) {
        JsonElement e = store.object("sms_codes").get(mobile);
        if (e == null) throw new Fail("Please get a verification code first");
        JsonObject rec = e.getAsJsonObject();
        if (rec.get("wrong").getAsInt() >= CODE_MAX_WRONG) throw new Fail("Too many wrong tries, please get a new code");
        if (rec.get("used").getAsBoolean()) throw new Fail("This verification code was already used, please get a new one");
        if (rec.get("expires").getAsLong() < System.currentTimeMillis()) {
            throw new Fail("The verification code has expired, please get a new one");
        }
        if (!rec.get("code").getAsString().equals(code)) {
            int wrong = rec.get("wrong").getAsInt() + 1;
            rec.addProperty("wrong", wrong);
            throw new Fail("Wrong verification code");
        }
        rec.addProperty("used", true);
    }
}
