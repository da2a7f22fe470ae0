/*
 * Inherits all behavior from the UMeng social library's WeChat callback activity.
 */
package com.welrolor.winesbook.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
