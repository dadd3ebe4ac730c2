/*
 * Picks a banner source from CommonUtils.defaultType and shows it in the given FrameLayout. For
 * "0" it uses a GdtBannerAd directly; for any other value it requests one TT express banner, adds
 * its view once rendered, and falls back to GdtBannerAd if the request errors. When
 * CommonUtils.mode is above 2 the constructor and loadAd return early, so no fields are set and
 * destroy does nothing. The constructor builds the objects loadAd later uses, so both must see the
 * same defaultType; destroy releases either kind.
 */
package com.wellavia.bizhi.ad.chuanshanjia;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.wellavia.bizhi.ad.GdtBannerAd;
import com.wellavia.bizhi.util.CommonUtils;

import java.util.List;

/**
 * 穿山甲 banner 广告，加载失败时改用广点通 banner
 */
public final class TtBannerAd {
    private TTAdNative adNative;
    long renderTime = 0;
    Context context;
    FrameLayout container;
    public TTNativeExpressAd expressAd;
    boolean downloadStarted = false;
    public GdtBannerAd gdtBanner;

    public TtBannerAd(Context context, FrameLayout container) {

        // Returning here leaves context, container, adNative and gdtBanner null.
        if(CommonUtils.mode > 2) {
            return;
        }

        this.context = context;
        int type = 0;
        // Only "0" changes behaviour; "1" and any other value, mapped to -1, both take the TT
        // path.
        switch (CommonUtils.defaultType) {
            case "0":
                type = 0;
                break;
            case "1":
                type = 1;
                break;
            default:
                type = -1;
        }

        // On the TT path the container is kept for loadExpressBanner; on the GDT path it goes to
        // GdtBannerAd only, and this.container stays null.
        if (type != 0) {
            this.context = context;
            this.container = container;
            adNative = TtAdManagerProvider.getAdManager().createAdNative(context);
        } else {
            gdtBanner = new GdtBannerAd(this.context, container);
        }
    }

    public final void loadAd() {
        if(CommonUtils.mode > 2) {
            return;
        }

        int type = 0;

        switch (CommonUtils.defaultType) {
            case "0":
                type = 0;
                break;
            case "1":
                type = 1;
                break;
            default:
                type = -1;
        }

        // Mirrors the constructor's choice: the TT path needs adNative and container, the GDT path
        // needs gdtBanner.
        if (type != 0) {
            loadExpressBanner("YOUR_TT_BANNER_CODE_ID");
        } else {
            if (gdtBanner != null)
                gdtBanner.loadBanner();
        }

    }

    /**
     * Releases whichever banner was loaded; the screens that show one call it from onDestroy.
     */
    public final void destroy() {
        // expressAd is set only after a successful TT load, and gdtBanner only on the GDT path or
        // after a TT error.
        if (expressAd != null) {
            expressAd.destroy();
        }
        if (gdtBanner != null) {
            // Clears the shared container and nulls bannerView, so a later loadBanner skips its
            // remove-and-destroy step.
            gdtBanner.container.removeAllViews();
            if (gdtBanner.bannerView != null) {
                gdtBanner.bannerView.destroy();
                gdtBanner.bannerView = null;
            }
        }
    }

    private void loadExpressBanner(String codeId) {
        container.removeAllViews();

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        //转化成dp（高宽单位：dp）
        float expressWidth = (int) (dm.widthPixels / dm.density);
        //高度设置为0,则高度会自适应
        float expressHeight = 0;

        //个性化模版广告需要传入期望广告view的宽、高，单位dp
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(640, 100)
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On TT failure the container is cleared and the GDT banner is reused if one
                // exists, otherwise created, then loaded into the same container.
                container.removeAllViews();
                if (gdtBanner == null)
                    gdtBanner = new GdtBannerAd(context, container);
                gdtBanner.loadBanner();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result shows nothing and does not fall back to GDT.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only one ad is requested, so only the first is used; keeping it in the field
                // lets destroy release it.
                expressAd = ads.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //返回view的宽高 单位 dp
                        container.removeAllViews();
                        // The banner view is added only once rendering succeeds; a render failure
                        // leaves the container empty.
                        container.addView(view);
                    }
                });
                // Cast to Activity, so the context must be one.
                expressAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // Choosing a dislike reason removes the banner from the container.
                        container.removeAllViews();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onRefuse() {

                    }
                });
                //判断是否为下载类型广告,设置下载监听
                if (expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    expressAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            // Set on the first progress report and never reset in this class.
                            if (!downloadStarted) {
                                downloadStarted = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }
                    });
                }
                // Rendering starts here, and its result comes back through onRenderSuccess or
                // onRenderFail above.
                renderTime = System.currentTimeMillis();
                expressAd.render();
            }
        });
    }
}
