package com.wellavia.bizhi.ad.chuanshanjia;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public final class TtAdManagerProvider {
    private static boolean initialized;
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
