/*
 * Stand-in for Umeng social's WeChat callback activity (sharing and sign-in, not rebuilt): it
 * receives no callbacks and closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
