/*
 * Stand-in for NoHttp's Response (com.yanzhenjie.nohttp.rest): the outcome of one request, as
 * handed to the listener. get() is the body (null on failure), getException() the cause of a
 * failure (null on success).
 */
package com.yanzhenjie.nohttp.rest;

public final class Response<T> {

    private final T result;
    private final Exception exception;

    Response(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
