// Plain stand-in for the Pangle (穿山甲, com.bytedance.sdk.openadsdk) ad SDK, which is not rebuilt
// here: every request answers "no ad", so that the project's own fallbacks run.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    /** Interaction type of an ad that downloads an app. */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private TTAdConstant() {
    }
}
