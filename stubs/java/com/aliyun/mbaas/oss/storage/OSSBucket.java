/*
 * Stand-in for the Aliyun OSS SDK's bucket: its files live at http://<name>.oss-cn-hangzhou.aliyuncs.com/.
 */
package com.aliyun.mbaas.oss.storage;

import com.aliyun.mbaas.oss.model.AccessControlList;

public class OSSBucket {

    private final String name;
    private AccessControlList acl = AccessControlList.PRIVATE;

    public OSSBucket(String name) {
        this.name = name;
    }

    public void setBucketACL(AccessControlList acl) {
        this.acl = acl;
    }

    public String getHost() {
        return name + ".oss-cn-hangzhou.aliyuncs.com";
    }
}
