// Stand-in for XPopup (com.lxj.xpopup), a library no registry serves: the options object of a popup
// (builder a_3's field a, BottomPopupView's field k), with the field names the app's callers use.
package com.lxj.xpopup.core;

import com.lxj.xpopup.b.f;

public class PopupInfo {
    /** Dismiss on the back key? null means yes. */
    public Boolean q;
    /** Dismiss on a touch outside the popup? null means yes. */
    public Boolean x;
    /** Dim the screen behind the popup. */
    public boolean F;
    /** The popup type (f.Bottom$17d24722 for a bottom popup). */
    public int a = f.Bottom$17d24722;
}
