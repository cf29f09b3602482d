/*
 * Stand-in for the WeChat SDK (payment is not rebuilt): an answer of WeChat; errCode 0 is success.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * The WeChat SDK's BaseResp is abstract and also has errStr and getType; this one holds only
 * errCode.
 */
public class BaseResp {

    public int errCode;
}
