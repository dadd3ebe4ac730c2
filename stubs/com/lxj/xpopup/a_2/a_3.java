// Stand-in for XPopup (com.lxj.xpopup), a library no registry serves, under the names its shrunk
// build gives and the app's callers use: a_3 is the popup builder. The caller fills the options in
// its field a and hands them to a popup (BottomPopupView.k) itself.
package com.lxj.xpopup.a_2;

import android.content.Context;

import com.lxj.xpopup.core.PopupInfo;

public class a_3 {
    /** The options being built. */
    public final PopupInfo a = new PopupInfo();

    public a_3(Context context) {
        // The options need nothing from the context; the popup brings its own.
    }
}
