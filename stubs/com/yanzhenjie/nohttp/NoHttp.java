/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp): only initialize(Context), which the Application
 * calls at start. It keeps the application context; the requests themselves run in
 * rest.RequestQueue on OkHttp and need no context.
 */
package com.yanzhenjie.nohttp;

import android.content.Context;

public final class NoHttp {

    private static Context context;

    private NoHttp() {
    }

    public static void initialize(Context context) {
        NoHttp.context = context.getApplicationContext();
    }
}
