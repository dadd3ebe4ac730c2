// Plain stand-in for the Tencent GDT (广点通, com.qq.e) ad SDK, which is not rebuilt here: every
// request answers "no ad", so that the project's own fallbacks run.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

/** Splash ad: {@link #fetchAndShowIn} answers onNoAD later on the main thread, as the service does. */
public class SplashAD {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    public void fetchAndShowIn(ViewGroup container) {
        main.post(() -> listener.onNoAD(AdError.noAd()));
    }
}
