/*
 * Follows the app's start through each screen a launch passes. It resolves the launcher intent,
 * runs SplashActivity_csj until it starts SplashActivity and finishes, grants three permissions,
 * and runs SplashActivity for 2000 ms of looper time until it starts MainActivity, which is then
 * set up. Each activity is built from the intent its predecessor started, so each assertion on a
 * component class checks one hand-off between two screens. On the main screen it collects tab and
 * overflow-menu titles and prints them with the search bar's state. It also renders the decor view
 * into a PNG, which relies on the native graphics mode to draw actual content.
 */
package com.wellavia.bizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;


import com.google.android.material.tabs.TabLayout;
import com.wellavia.bizhi.activity.MainActivity;
import com.wellavia.bizhi.ad.SplashActivity;
import com.wellavia.bizhi.ad.chuanshanjia.SplashActivity_csj;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The start as a device runs it: the launcher's splash, the fallback splash, then the main screen.
 * Prints what the main screen holds and saves a picture of it (target/main_screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startsFromLauncherToMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must be SplashActivity_csj, so the chain starts where a
        // device starts.
        assertEquals(SplashActivity_csj.class.getName(), launch.getComponent().getClassName());

        SplashActivity_csj csj = Robolectric.buildActivity(SplashActivity_csj.class, launch).setup().get();
        assertEquals("v1.0", ((TextView) csj.findViewById(R.id.splash_v)).getText().toString());
        // Idling runs the first splash's posted work; the shadow only records the started intent,
        // so the test builds the next activity from it itself.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(csj).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(csj.isFinishing());

        // The user grants what the splash asks for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        // Advancing the looper clock by 2000 ms lets the splash's delayed start fire; if nothing
        // has started by then, getNextStartedActivity returns null and the next line fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        StringBuilder tabTitles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) tabTitles.append(" [").append(tabs.getTabAt(i).getText()).append(']');
        ArrayList<View> found = new ArrayList<>();
        // The overflow icon is found by its content description "more"; get(0) throws if no view
        // carries it.
        root.findViewsWithText(found, "more", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        StringBuilder menuTitles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) menuTitles.append(" [").append(menu.getItem(i).getTitle()).append(']');
        ShadowPopupMenu.getLatestPopupMenu().dismiss();
        found.clear();
        root.findViewsWithText(found, app.getString(R.string.search_hint), View.FIND_VIEWS_WITH_TEXT);
        System.out.println("MainActivity tabs (" + tabs.getTabCount() + "):" + tabTitles);
        System.out.println("MainActivity menu:" + menuTitles);
        System.out.println("MainActivity search bar: " + activity.findViewById(R.id.floating_search_view).getClass().getSimpleName()
                + ", focused=" + ((com.walixiwa.floatingsearchview.FloatingSearchView) activity.findViewById(R.id.floating_search_view)).isSearchBarFocused());
        // Only the menu count is asserted; the tabs and the search bar are just printed.
        assertEquals(5, menu.size());

        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "main_screen.png");
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(png)) {
            // compress returns false when it cannot write; PNG ignores the quality of 100 because
            // it is lossless.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("MainActivity picture: " + png.getAbsolutePath());
    }
}
