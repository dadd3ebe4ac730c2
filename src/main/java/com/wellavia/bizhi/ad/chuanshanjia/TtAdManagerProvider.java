package com.wellavia.bizhi.ad.chuanshanjia;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public final class TtAdManagerProvider {
    private static boolean initialized;

    /**
     * Sets up the ad SDK once for the whole app. The Application calls it at start, before the
     * first screen asks for the manager. Later calls do nothing.
     */
    public static void init(Context context) {
        if (!initialized) {
            TTAdSdk.init(context.getApplicationContext());
            initialized = true;
        }
    }

    /**
     * Throws while initialized is false. Otherwise it returns the SDK's shared manager.
     */
    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }
}
