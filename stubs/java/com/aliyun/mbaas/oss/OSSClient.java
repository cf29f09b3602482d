/*
 * Stand-in for the Aliyun OSS SDK 1.x client: files go over HTTP PUT to the bucket's host.
 */
package com.aliyun.mbaas.oss;

import android.content.Context;

public class OSSClient {

    private static Context applicationContext;

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }
}
