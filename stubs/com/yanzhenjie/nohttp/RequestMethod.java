/*
 * Stand-in for NoHttp's RequestMethod (com.yanzhenjie.nohttp): the HTTP method of a request.
 * Only GET, the one method the app uses; its name is the method sent to OkHttp.
 */
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET
}
