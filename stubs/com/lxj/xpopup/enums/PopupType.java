// Stand-in for XPopup (com.lxj.xpopup), a library no registry serves: the popup types (only the one called).
package com.lxj.xpopup.enums;

public enum PopupType {
    /** A popup anchored to the bottom of the screen. */
    Bottom
}
