/*
 * Stand-in for NoHttp's Response (com.yanzhenjie.nohttp.rest): the outcome of one request, as
 * handed to the listener. get() is the body (null on failure), getException() the cause of a
 * failure (null on success), responseCode() the HTTP status (0 when no response came).
 */
package com.yanzhenjie.nohttp.rest;

public final class Response<T> {

    private final int responseCode;
    private final T result;
    private final Exception exception;

    Response(int responseCode, T result, Exception exception) {
        this.responseCode = responseCode;
        this.result = result;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public int responseCode() {
        return responseCode;
    }
}
