/*
 * Subclasses the Umeng WeChat callback activity without overriding anything, so all of its
 * behavior is inherited unchanged.
 */
package net.alrovio.dalravo.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
