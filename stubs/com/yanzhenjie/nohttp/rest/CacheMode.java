/*
 * Stand-in for NoHttp's CacheMode (com.yanzhenjie.nohttp.rest): the two modes the app sets.
 * This stand-in keeps no cache, so both modes mean "request the network" (see RequestQueue).
 */
package com.yanzhenjie.nohttp.rest;

public enum CacheMode {
    ONLY_REQUEST_NETWORK,
    NONE_CACHE_REQUEST_NETWORK
}
