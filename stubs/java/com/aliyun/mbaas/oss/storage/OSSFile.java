/*
 * Stand-in for the Aliyun OSS SDK's file: uploads a local file to the bucket with HTTP PUT on a
 * worker thread, reporting progress as it goes.
 */
package com.aliyun.mbaas.oss.storage;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OSSFile {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final OSSBucket bucket;
    private final String objectKey;
    private String path;
    private String contentType;

    public OSSFile(OSSBucket bucket, String objectKey) {
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    public void setUploadFilePath(String path, String contentType) {
        this.path = path;
        this.contentType = contentType;
    }

    public String getResourceURL() {
        return "http://" + bucket.getHost() + "/" + objectKey;
    }

    /** A cancelled upload stops without calling back. */
    public TaskHandler uploadInBackground(final SaveCallback callback) {
        return new TaskHandler(EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(path);
                    int total = (int) file.length();
                    // Unlike the SDK, which signs each request it sends to OSS, this PUT carries
                    // no signature or authorization header.
                    HttpURLConnection connection = (HttpURLConnection) new URL(getResourceURL()).openConnection();
                    connection.setRequestMethod("PUT");
                    connection.setDoOutput(true);
                    connection.setFixedLengthStreamingMode(total);
                    connection.setRequestProperty("Content-Type", contentType);
                    InputStream in = new FileInputStream(file);
                    OutputStream out = connection.getOutputStream();
                    byte[] buffer = new byte[8192];
                    int sent = 0;
                    for (int n; (n = in.read(buffer)) > 0;) {
                        if (Thread.currentThread().isInterrupted()) {
                            in.close();
                            connection.disconnect();
                            return;
                        }
                        out.write(buffer, 0, n);
                        sent += n;
                        callback.onProgress(objectKey, sent, total);
                    }
                    in.close();
                    out.close();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new OSSException("HTTP " + connection.getResponseCode());
                    }
                    callback.onSuccess(objectKey);
                } catch (OSSException e) {
                    callback.onFailure(objectKey, e);
                } catch (Exception e) {
                    if (!Thread.currentThread().isInterrupted()) {
                        callback.onFailure(objectKey, new OSSException(String.valueOf(e)));
                    }
                }
            }
        }));
    }
}
