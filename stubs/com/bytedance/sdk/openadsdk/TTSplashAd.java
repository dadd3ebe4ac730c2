// Plain stand-in for the Pangle (穿山甲, com.bytedance.sdk.openadsdk) ad SDK, which is not rebuilt
// here: every request answers "no ad", so that the project's own fallbacks run.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** A loaded splash ad; the stand-in never hands one out. */
public interface TTSplashAd {
    View getSplashView();

    void setNotAllowSdkCountdown();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
