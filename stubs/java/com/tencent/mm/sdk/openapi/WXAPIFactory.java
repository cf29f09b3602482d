/*
 * Stand-in for the WeChat SDK (payment is not rebuilt): WeChat is not installed here, so no
 * request reaches it and no answer comes back.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Gives true for any id, though nothing is registered with WeChat.
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
