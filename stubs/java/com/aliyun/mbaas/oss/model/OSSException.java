/*
 * Stand-in for the Aliyun OSS SDK's transfer error.
 */
package com.aliyun.mbaas.oss.model;

public class OSSException extends Exception {

    public OSSException(String message) {
        super(message);
    }
}
