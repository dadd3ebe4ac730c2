// Plain stand-in for the Tencent GDT (广点通, com.qq.e) ad SDK, which is not rebuilt here: every
// request answers "no ad", so that the project's own fallbacks run.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

/**
 * Banner view. It stays empty: {@link #loadAD} answers onNoAD later on the main thread, as the
 * service does, unless {@link #destroy} came first.
 */
public class UnifiedBannerView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private UnifiedBannerADListener listener;
    private final Runnable answerNoAd = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onNoAD(AdError.noAd());
            }
        }
    };

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /** Auto-refresh interval in seconds; nothing refreshes in the stand-in. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        main.post(answerNoAd);
    }

    public void destroy() {
        main.removeCallbacks(answerNoAd);
        listener = null;
        removeAllViews();
    }
}
