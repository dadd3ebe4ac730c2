/*
 * Stand-in for NoHttp's StringRequest (com.yanzhenjie.nohttp.rest): a request whose answer is
 * the response body as a String. It holds the URL, the method and the proxy (null: OkHttp's
 * default proxy selection); the cache mode and cache key are taken and not kept, as there is no
 * cache (every request goes to the network).
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.net.Proxy;

public class StringRequest {

    final String url;
    final RequestMethod method;
    Proxy proxy;

    public StringRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public void setCacheMode(CacheMode cacheMode) {
    }

    public void setCacheKey(String cacheKey) {
    }
}
