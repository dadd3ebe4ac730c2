/*
 * Builds SplashActivity under Robolectric and reads the permission request it made during setup.
 * It then answers that request with one denied grant and checks the denial path: a toast, a start
 * of the system app-details screen for this package, and the activity finishing.
 */
package com.wellavia.bizhi.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** SplashActivity when the user denies the permissions it asks for. */
@RunWith(RobolectricTestRunner.class)
public class SplashDenialTest {
    @Test
    public void denialOpensAppSettingsWithToastAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // setup() drives the activity through onCreate and onResume, so the request has already
        // been made by now; the shadow keeps the last request with its code and permission names.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);

        // Grant results line up with the requested names: 0 is PERMISSION_GRANTED and -1 is
        // PERMISSION_DENIED, so only the second permission is denied, and that alone takes the
        // denial path.
        splash.onRequestPermissionsResult(1024, request.requestedPermissions, new int[] {0, -1, 0});

        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                ShadowToast.getTextOfLatestToast());
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
        assertTrue(splash.isFinishing());
    }
}
