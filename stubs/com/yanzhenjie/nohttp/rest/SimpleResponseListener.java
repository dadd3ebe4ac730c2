/*
 * Stand-in for NoHttp's SimpleResponseListener (com.yanzhenjie.nohttp.rest): the callbacks of a
 * request, all run on the main thread by RequestQueue, in the order onStart, then onSucceed or
 * onFailed, then onFinish. Each does nothing unless overridden.
 */
package com.yanzhenjie.nohttp.rest;

public abstract class SimpleResponseListener<T> {

    public void onStart(int what) {
    }

    public void onSucceed(int what, Response<T> response) {
    }

    public void onFailed(int what, Response<T> response) {
    }

    public void onFinish(int what) {
    }
}
