// Stand-in for XPopup (com.lxj.xpopup), a library no registry serves, under the names its shrunk
// build gives and the app's callers use: d holds the screen measurements (only the one called).
package com.lxj.xpopup.util;

import android.content.Context;

public final class d {
    private d() {
    }

    /** The screen height in pixels. */
    public static int b(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
