// Stand-in for XPopup (com.lxj.xpopup), a library no registry serves: the options object of a popup
// (builder a_3's field a, BottomPopupView's field k), with the field names the app's callers use.
package com.lxj.xpopup.core;

public class PopupInfo {
    /** Dismiss on the back key? */
    public Boolean q;
    /** Dismiss on a touch outside the popup? */
    public Boolean x;
    /** Dim the screen behind the popup. */
    public boolean F;
    /** The popup type (b.f.Bottom$17d24722 for a bottom popup). */
    public int a;
}
