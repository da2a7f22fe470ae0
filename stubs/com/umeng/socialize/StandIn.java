/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize), an outside share / third-party
 * sign-in library. Written from the project's callers only.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Reads the stand-in's settings. Every setting is a Java system property named
 * {@code umeng.<platform>.<key>}, with the platform in lower case (weixin, weixin_circle, qq,
 * qzone, sina). Key {@code result} chooses how a request ends: {@code complete} (default),
 * {@code cancel} or {@code error}.
 */
final class StandIn {
    static final String COMPLETE = "complete";
    static final String CANCEL = "cancel";
    static final String ERROR = "error";

    private StandIn() {
    }

    static String setting(SHARE_MEDIA platform, String key, String def) {
        String v = System.getProperty("umeng." + platform.name().toLowerCase() + "." + key);
        return v == null ? def : v;
    }

    static String result(SHARE_MEDIA platform) {
        String r = setting(platform, "result", COMPLETE).trim().toLowerCase();
        return CANCEL.equals(r) || ERROR.equals(r) ? r : COMPLETE;
    }
}
