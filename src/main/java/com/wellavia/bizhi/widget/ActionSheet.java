/*
 * Builds an AlertDialog whose view is a vertical column of text rows added through addItem, and
 * the caller shows it through the public dialog field. Each tap dismisses the dialog, then passes
 * the row's index to the listener.
 */
package com.wellavia.bizhi.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list of actions in a dialog. Items are numbered in the order they are added; a tap closes the
 * dialog and reports that number.
 */
public class ActionSheet {
    public final AlertDialog dialog;
    private final Context context;
    private final LinearLayout itemsView;
    private OnItemClickListener listener;

    public ActionSheet(Context context) {
        this.context = context;
        itemsView = new LinearLayout(context);
        itemsView.setOrientation(LinearLayout.VERTICAL);
        dialog = new AlertDialog.Builder(context).setView(itemsView).create();
    }

    public ActionSheet addItem(String text) {
        // The child count before adding becomes the new row's index, so the first call gets 0 and
        // the second gets 1.
        int index = itemsView.getChildCount();
        TextView item = new TextView(context);
        // Converts 16 dp to pixels for the current screen; at density 2.0 that is 32.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        item.setPadding(padding, padding, padding, padding);
        item.setText(text);
        item.setOnClickListener(v -> {
            dialog.dismiss();
            // The listener is read at tap time, so it may be set after the rows are added.
            if (listener != null) listener.onItemClick(index);
        });
        itemsView.addView(item);
        return this;
    }

    public ActionSheet setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
