// Plain stand-in for the Tencent GDT (广点通, com.qq.e) ad SDK, which is not rebuilt here: every
// request answers "no ad", so that the project's own fallbacks run.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
