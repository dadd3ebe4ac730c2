/*
 * Builds a GDT banner into a caller-supplied FrameLayout and starts loading it. Each loadBanner
 * call first removes and destroys the previous banner view, so the container holds at most one
 * banner from this object. The class is its own ad listener, and every callback is empty, so load
 * results are not acted on here. The context is cast to Activity when the banner is created, so it
 * must be one.
 */
package com.wellavia.bizhi.ad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * 广点通 banner 广告
 */
public final class GdtBannerAd implements UnifiedBannerADListener {
    private Context context ;
    public FrameLayout container;
    /**
     * Public so TtBannerAd.destroy can destroy it and set it to null.
     */
    public UnifiedBannerView bannerView;

    public GdtBannerAd(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
    }

    public final void loadBanner() {
        if (this.bannerView != null) {
            container.removeView(bannerView);
            this.bannerView.destroy();
        }

        // 这里的Context必须为Activity
        this.bannerView = new UnifiedBannerView((Activity) context, "YOUR_GDT_BANNER_POS_ID", this);
        // 设置自动刷新间隔
        this.bannerView.setRefresh(40);
        // Width is the full screen width in pixels and height keeps a 6.4:1 ratio; for 1080 px
        // wide, 1080 / 6.4 = 168.75, rounded to 169 px.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        container.addView(this.bannerView, new FrameLayout.LayoutParams(
                displayMetrics.widthPixels,
                Math.round(displayMetrics.widthPixels / 6.4f)));
        this.bannerView.loadAD();
    }


    // 以下是广点通banner广告的回调
    @Override
    public final void onNoAD(AdError error) {

    }

    @Override
    public final void onADReceive() {

    }

    @Override
    public final void onADExposure() {

    }

    @Override
    public final void onADClosed() {

    }

    @Override
    public final void onADLeftApplication() {
    }


    @Override
    public final void onADOpenOverlay() {

    }

    @Override
    public final void onADClicked() {

    }

    @Override
    public final void onADCloseOverlay() {

    }
}
