// Plain stand-in for the Tencent GDT (广点通, com.qq.e) ad SDK, which is not rebuilt here: every
// request answers "no ad", so that the project's own fallbacks run.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
