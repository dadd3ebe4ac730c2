/*
 * Starts MainActivity under different values of CommonUtils' static defaultType and mode. It
 * checks what its bannerAd places in banner_container: either a GdtBannerAd whose bannerView is
 * the container's only child, or nothing at all. Teardown through the kept controller checks that
 * destroying the activity detaches and drops that view.
 */
package com.wellavia.bizhi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.wellavia.bizhi.R;
import com.wellavia.bizhi.ad.GdtBannerAd;
import com.wellavia.bizhi.util.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** MainActivity's banner on the ad stand-ins, which answer "no ad". */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    private ActivityController<MainActivity> controller;

    /**
     * Both settings are static, so they are put back to "1" and 0 after every test, and a test
     * that changes them cannot leak its value into the next.
     */
    @After
    public void resetStatics() {
        CommonUtils.defaultType = "1";
        CommonUtils.mode = 0;
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling lets work posted during setup finish before the banner is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * The banner counts as shown only when the container holds exactly one child and that child is
     * the GdtBannerAd's own bannerView.
     */
    private static void assertGdtShown(GdtBannerAd gdt, FrameLayout box) {
        assertNotNull(gdt);
        assertSame(box, gdt.container);
        assertEquals(1, box.getChildCount());
        assertSame(gdt.bannerView, box.getChildAt(0));
    }

    @Test
    public void ttErrorFallsBackToGdtAndOnDestroyReleasesIt() {
        MainActivity main = start();
        FrameLayout box = main.findViewById(R.id.banner_container);
        GdtBannerAd gdt = main.bannerAd.gdtBanner;
        assertGdtShown(gdt, box);
        int[] at = new int[2];
        box.getLocationInWindow(at);
        // The box's bottom edge, its window y plus its height, must lie within the decor view's
        // height.
        assertTrue(at[1] + box.getHeight() <= main.getWindow().getDecorView().getHeight()); // shown, bar expanded

        controller.pause().stop().destroy();
        // Destroying the activity must null bannerView and empty the container.
        assertNull(gdt.bannerView);
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void typeZeroUsesGdtDirectly() {
        CommonUtils.defaultType = "0";
        MainActivity main = start();
        assertGdtShown(main.bannerAd.gdtBanner, main.findViewById(R.id.banner_container));
    }

    @Test
    public void modeAboveTwoSetsNothingUp() {
        CommonUtils.mode = 3;
        MainActivity main = start();
        // With mode 3, neither banner object is created and the container stays empty.
        assertNull(main.bannerAd.gdtBanner);
        assertNull(main.bannerAd.expressAd);
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.banner_container)).getChildCount());
        controller.pause().stop().destroy();
    }
}
