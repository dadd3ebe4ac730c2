package com.wellavia.bizhi.utils;

import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * The app's one NoHttp request queue, shared by HttpUtils and the picture activities.
 */
public final class HttpClient {

    private static final RequestQueue QUEUE = new RequestQueue();

    private HttpClient() {
    }

    public static RequestQueue getInstance() {
        return QUEUE;
    }
}
