// Plain stand-in for the Pangle (穿山甲, com.bytedance.sdk.openadsdk) ad SDK, which is not rebuilt
// here: every request answers "no ad", so that the project's own fallbacks run.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Entry point: {@link #init} once at start, then {@link #getAdManager()}. */
public final class TTAdSdk {
    private static TTAdManager manager;

    private TTAdSdk() {
    }

    /** Sets up the SDK for the app; the stand-in needs nothing from the context. */
    public static synchronized TTAdManager init(Context context) {
        if (manager == null) {
            manager = new TTAdManager();
        }
        return manager;
    }

    /** The manager made by {@link #init}; null before it, as in the service. */
    public static synchronized TTAdManager getAdManager() {
        return manager;
    }
}
