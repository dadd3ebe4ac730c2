// Stand-in for XPopup (com.lxj.xpopup), a library no registry serves: the options object of a popup
// (XPopup.Builder's and BottomPopupView's field popupInfo), with the fields the app's callers set.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupType;

public class PopupInfo {
    /** Dismiss on the back key? */
    public Boolean isDismissOnBackPressed;
    /** Dismiss on a touch outside the popup? */
    public Boolean isDismissOnTouchOutside;
    /** Dim the screen behind the popup. */
    public boolean hasShadowBg;
    /** The popup type. */
    public PopupType popupType;
}
