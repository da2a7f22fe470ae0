/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize), an outside share / third-party
 * sign-in library. Written from the project's callers only.
 *
 * No outside service is contacted. A sign-in answers with the identity the stand-in holds for
 * the platform: a fixed made-up one by default, changed per key with the system property
 * umeng.<platform>.<key> (keys openid, uid, name, gender, iconurl; platform in lower case,
 * e.g. umeng.qq.openid). umeng.<platform>.result = cancel | error makes the request end that way.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Signs in on the platform and answers with its user profile: onStart, then onComplete with
     * the profile map (or onCancel / onError when so configured). Called back at once.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        String result = StandIn.result(platform);
        if (StandIn.CANCEL.equals(result)) {
            listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
        } else if (StandIn.ERROR.equals(result)) {
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                    new IllegalStateException("sign-in failed on " + platform));
        } else {
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, profile(platform));
        }
    }

    /** Revokes the platform sign-in: onStart, then onComplete with an empty map. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        String result = StandIn.result(platform);
        if (StandIn.CANCEL.equals(result)) {
            listener.onCancel(platform, UMAuthListener.ACTION_DELETE);
        } else if (StandIn.ERROR.equals(result)) {
            listener.onError(platform, UMAuthListener.ACTION_DELETE,
                    new IllegalStateException("sign-out failed on " + platform));
        } else {
            listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
        }
    }

    /** Results of a platform's own sign-in screen; the stand-in opens none, so nothing is pending. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The identity held for a platform, with its system-property overrides applied. */
    private static Map<String, String> profile(SHARE_MEDIA platform) {
        String id;
        String name;
        switch (platform) {
            case QQ:
            case QZONE:
                id = "qq-openid-0001";
                name = "QQ用户";
                break;
            case SINA:
                id = "1000000001";
                name = "微博用户";
                break;
            default:
                id = "wx-openid-0001";
                name = "微信用户";
                break;
        }
        Map<String, String> map = new HashMap<>();
        // WeChat and QQ answer with "openid"; Sina Weibo answers with "uid" only.
        String uid = StandIn.setting(platform, "uid", null);
        if (platform != SHARE_MEDIA.SINA) {
            String openid = StandIn.setting(platform, "openid", uid != null ? uid : id);
            map.put("openid", openid);
            if (uid == null) uid = openid;
        }
        map.put("uid", uid != null ? uid : id);
        map.put("name", StandIn.setting(platform, "name", name));
        map.put("gender", StandIn.setting(platform, "gender", "男"));
        map.put("iconurl", StandIn.setting(platform, "iconurl", ""));
        return map;
    }
}
