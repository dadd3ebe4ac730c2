// Stand-in for XPopup (com.lxj.xpopup), a library no registry serves, under the names its shrunk
// build gives and the app's callers use: f holds the popup type constants (only the one called).
package com.lxj.xpopup.b;

public final class f {
    /** The popup type of a popup anchored to the bottom of the screen. */
    public static final int Bottom$17d24722 = 1;

    private f() {
    }
}
