// Stand-in for XPopup (com.lxj.xpopup), a library no registry serves: the popup builder. The caller
// fills the options in its field popupInfo and hands them to a popup (BottomPopupView.popupInfo) itself.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.PopupInfo;

public class XPopup {
    private XPopup() {
    }

    public static class Builder {
        /** The options being built. */
        public final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            // The options need nothing from the context; the popup brings its own.
        }
    }
}
