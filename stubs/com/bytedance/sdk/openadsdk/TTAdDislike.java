// Plain stand-in for the Pangle (穿山甲, com.bytedance.sdk.openadsdk) ad SDK, which is not rebuilt
// here: every request answers "no ad", so that the project's own fallbacks run.
package com.bytedance.sdk.openadsdk;

/** Holder of the "dislike" callback of an express ad. */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
