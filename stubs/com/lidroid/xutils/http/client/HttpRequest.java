/* Replacement for xUtils 2's HttpRequest (see com.lidroid.xutils.HttpUtils): the methods only. */
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET
    }
}
