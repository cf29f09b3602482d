/*
 * Stand-in for the Aliyun OSS SDK's TaskHandler: cancels a running transfer.
 */
package com.aliyun.mbaas.oss.storage;

import java.util.concurrent.Future;

public class TaskHandler {

    private final Future<?> future;

    public TaskHandler(Future<?> future) {
        this.future = future;
    }

    public void cancel() {
        future.cancel(true);
    }
}
