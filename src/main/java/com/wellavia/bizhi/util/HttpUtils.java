package com.wellavia.bizhi.util;

import com.yanzhenjie.a.f.c;
import com.yanzhenjie.a.f.h;
import com.yanzhenjie.a.f.j;
import com.yanzhenjie.a.l;

import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class HttpUtils {

    public static void getWithoutCache(String url, final HttpCallback callback) {
        j request = new j(url);
        request.d = Proxy.NO_PROXY;
        request.q = com.yanzhenjie.a.f.a_2.NONE_CACHE_REQUEST_NETWORK$5c29cda9;

        String key = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + url.hashCode();
        request.p_3 = key;

        RequestQueueHolder.getQueue().a(url.hashCode(), request, new c<String>() {
            @Override
            public void a(int what) {
            }

            @Override
            public void a(int what, h<String> response) {
                callback.onFinish(true, response.b());
            }

            @Override
            public void b(int what, h<String> response) {
                callback.onFinish(false, response.c().toString());
            }

            @Override
            public void b(int what) {
            }
        });
    }

    public static void getWithCache(String url, final HttpCallback callback) {
        j request = new j(url);
        request.d = Proxy.NO_PROXY;
        request.q = com.yanzhenjie.a.f.a_2.ONLY_REQUEST_NETWORK$5c29cda9;
        l.c().a(url.hashCode(), request, new c<String>() {
            @Override
            public void a(int what) {
            }

            @Override
            public void a(int what, h<String> response) {
                callback.onFinish(true, response.b());
            }

            @Override
            public void b(int what, h<String> response) {
                callback.onFinish(false, response.c().toString());
            }

            @Override
            public void b(int what) {
            }
        });
    }

    public interface HttpCallback {
        void onFinish(boolean ok, String message);
    }

}
