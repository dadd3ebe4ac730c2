/*
 * Stand-in for NoHttp's RequestQueue (com.yanzhenjie.nohttp.rest): runs each added request on
 * one of three worker threads with OkHttp and delivers the listener callbacks on the Android
 * main thread: onStart, then onSucceed for an HTTP 2xx answer (the body as a String) or
 * onFailed otherwise (getException() says why), then onFinish.
 * There is no cache: every cache mode requests the network.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class RequestQueue {

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService workers = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "NoHttp-worker");
        thread.setDaemon(true);
        return thread;
    });

    public void add(final int what, final StringRequest request, final SimpleResponseListener<String> listener) {
        workers.execute(() -> {
            mainHandler.post(() -> listener.onStart(what));
            final Response<String> response = execute(request);
            mainHandler.post(() -> {
                if (response.getException() == null) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
        });
    }

    private Response<String> execute(StringRequest request) {
        OkHttpClient callClient = request.proxy == null ? client : client.newBuilder().proxy(request.proxy).build();
        try {
            okhttp3.Request call = new okhttp3.Request.Builder().url(request.url).method(request.method.name(), null).build();
            try (okhttp3.Response answer = callClient.newCall(call).execute()) {
                if (answer.isSuccessful()) {
                    return new Response<>(answer.body().string(), null);
                }
                return new Response<>(null,
                        new IOException("HTTP " + answer.code() + " " + answer.message() + ": " + request.url));
            }
        } catch (Exception e) {
            return new Response<>(null, e);
        }
    }
}
