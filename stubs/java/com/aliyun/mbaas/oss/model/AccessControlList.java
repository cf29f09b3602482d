/*
 * Stand-in for the Aliyun OSS SDK's bucket access rights.
 */
package com.aliyun.mbaas.oss.model;

public enum AccessControlList {
    PRIVATE, PUBLIC_READ
}
