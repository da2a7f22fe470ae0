/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize), an outside share / third-party
 * sign-in library. Written from the project's callers only.
 *
 * share() hands nothing to any outside app: it records what was shared (lastShared,
 * lastPlatform) and calls the listener back as a finished share does: onStart, then onResult.
 * The system property umeng.<platform>.result = cancel | error ends it with onCancel / onError.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    /** The media of the last share() that went through, for tests to inspect. */
    public static volatile BaseMediaObject lastShared;
    /** The platform of the last share() that went through. */
    public static volatile SHARE_MEDIA lastPlatform;

    private final Activity activity;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (platform == null) {
            if (callback != null) {
                callback.onError(null, new IllegalStateException("no platform set"));
            }
            return;
        }
        if (callback != null) {
            callback.onStart(platform);
        }
        String result = StandIn.result(platform);
        if (StandIn.CANCEL.equals(result)) {
            if (callback != null) callback.onCancel(platform);
            return;
        }
        if (StandIn.ERROR.equals(result) || media == null) {
            if (callback != null) {
                callback.onError(platform, new IllegalStateException(
                        media == null ? "nothing to share" : "share failed on " + platform));
            }
            return;
        }
        lastShared = media;
        lastPlatform = platform;
        if (callback != null) {
            callback.onResult(platform);
        }
    }
}
