package com.wellavia.bizhi.util;

import android.graphics.drawable.Drawable;

/**
 * Mutable record of one launchable app: display label, icon, and the package and activity names
 * used to start it.
 */
public final class AppLauncherItem {
    public String label = "";
    public Drawable icon;
    String packageName = "";
    String activityName = "";
}
