package com.wellavia.bizhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Test helpers: run the main looper, read and tap views by text (waiting: SearchSupport.waitFor). */
public final class RuleUi {
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Visible TextViews with text, in layout order. */
    private static List<TextView> views(View v, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).length() > 0) out.add((TextView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : views(root, new ArrayList<>())) out.add(t.getText().toString());
        return out;
    }

    /** Taps the first visible view under root whose text is text. */
    public static void click(View root, String text) {
        views(root, new ArrayList<>()).get(texts(root).indexOf(text)).performClick();
        idle();
    }
}
