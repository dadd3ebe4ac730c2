/*
 * Sends NoHttp GET requests for string responses through the shared HttpClient queue, using the
 * URL's hash code as the request id. Each result goes back through the one-method HttpCallback: on
 * success the body with ok true, on failure the exception text with ok false. Both methods bypass
 * any system proxy and differ only in cache mode and cache key.
 */
package com.wellavia.bizhi.util;

import com.wellavia.bizhi.utils.HttpClient;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class HttpUtils {

    public static void getWithoutCache(String url, final HttpCallback callback) {
        StringRequest request = new StringRequest(url, RequestMethod.GET);
        request.setProxy(Proxy.NO_PROXY);
        request.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);

        // The key joins the day and the URL hash, so the same URL gets a new cache key each
        // calendar day.
        String key = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + url.hashCode();
        request.setCacheKey(key);

        // Requests for the same URL share this what id, and distinct URLs can also collide on one
        // hash.
        HttpClient.getInstance().add(url.hashCode(), request, new SimpleResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                callback.onFinish(true, response.get());
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                callback.onFinish(false, response.getException().toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    public static void getWithCache(String url, final HttpCallback callback) {
        StringRequest request = new StringRequest(url, RequestMethod.GET);
        request.setProxy(Proxy.NO_PROXY);
        // No custom cache key is set here, so the library's own key for the request applies.
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        HttpClient.getInstance().add(url.hashCode(), request, new SimpleResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                callback.onFinish(true, response.get());
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                callback.onFinish(false, response.getException().toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * ok tells whether message holds the response body or the exception's toString text.
     */
    public interface HttpCallback {
        void onFinish(boolean ok, String message);
    }

}
