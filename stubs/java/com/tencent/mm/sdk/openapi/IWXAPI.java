/*
 * Stand-in for the WeChat SDK (payment is not rebuilt): the app's link to WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * The WeChat SDK's sendReq takes any BaseReq; this one takes only a PayReq.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** False when the request could not be handed to WeChat. */
    boolean sendReq(PayReq req);

    /** Passes WeChat's answer in the intent to the handler; false when the intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
