/*
 * Stand-in for xUtils 2's HttpRequest, of which the app uses the method names.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /**
     * xUtils 2's HttpMethod also lists PUT, DELETE, HEAD and others; only GET and POST exist here.
     */
    public enum HttpMethod {
        GET, POST
    }
}
