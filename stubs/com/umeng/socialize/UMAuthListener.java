/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize), an outside share / third-party
 * sign-in library. Written from the project's callers only.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Answers a sign-in (profile) or sign-out request made through {@link UMShareAPI}. */
public interface UMAuthListener {
    /** The action code passed to the callbacks of {@link UMShareAPI#deleteOauth}. */
    int ACTION_DELETE = 1;
    /** The action code passed to the callbacks of {@link UMShareAPI#getPlatformInfo}. */
    int ACTION_GET_PROFILE = 2;

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
