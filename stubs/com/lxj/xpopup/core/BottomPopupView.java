// Stand-in for XPopup's BottomPopupView (com.lxj.xpopup), a library no registry serves, with the
// members the app's callers use. The view is the popup's content frame: show() shows it in a
// full-width dialog at the bottom of the screen, dismiss() dismisses it.
// Options (field popupInfo, from XPopup.Builder, set before show()): isDismissOnBackPressed (FALSE:
// the back key does nothing), isDismissOnTouchOutside, hasShadowBg (dim the screen behind the popup);
// popupType: this view always sits at the bottom.
// Subclass hooks: getImplLayoutId() (content layout, inflated into this frame on the first show()),
// onCreate() (called once, right after that inflation), getMaxHeight() (height cap in px, 0 for none),
// onDismiss() (called each time the popup has been dismissed).
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BottomPopupView extends FrameLayout {
    /** The popup options. */
    public PopupInfo popupInfo;

    private Dialog dialog;
    private boolean created;

    public BottomPopupView(Context context) {
        super(context);
    }

    /** Layout resource id of the popup's content. */
    public int getImplLayoutId() {
        return 0;
    }

    /** The popup's onCreate: runs once, after the content has been inflated. */
    public void onCreate() {
    }

    /** Runs after the popup has been dismissed. */
    public void onDismiss() {
    }

    /** Most height the popup may take, in px; 0 means no cap. */
    public int getMaxHeight() {
        return 0;
    }

    /** Shows the popup (inflating its content the first time). */
    public void show() {
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
        }
        if (dialog == null) {
            dialog = new Dialog(getContext()) {
                @Override
                public void onBackPressed() {
                    if (popupInfo.isDismissOnBackPressed) super.onBackPressed();
                }
            };
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
            dialog.setContentView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setOnDismissListener(d -> onDismiss());
        }
        dialog.setCancelable(true); // the back key is filtered in onBackPressed above
        dialog.setCanceledOnTouchOutside(popupInfo.isDismissOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            if (popupInfo.hasShadowBg) window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            else window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
    }

    /** Dismisses the popup. */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxHeight();
        if (max > 0) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int size = MeasureSpec.getSize(heightMeasureSpec);
            if (mode == MeasureSpec.UNSPECIFIED) heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            else if (size > max) heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
