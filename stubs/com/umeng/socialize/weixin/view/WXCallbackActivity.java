/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize), an outside share / third-party
 * sign-in library. Written from the project's callers only.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The screen WeChat returns to after a share or sign-in. The stand-in never leaves for WeChat,
 * so there is nothing to hand over: the screen just closes.
 */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        finish();
    }
}
