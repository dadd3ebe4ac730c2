/*
 * Displays a progress bar with a title and a subtitle in a plain Dialog placed at the bottom of
 * the screen. The layout is inflated and its views are looked up once, in the constructor. title()
 * and subTitle() only change text and can be chained. show() resizes and positions the window
 * after the base show has run.
 */
package com.example.snackdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class LoadingDialog extends Dialog {
    private View contentView;
    private TextView titleView;
    private ProgressBar progressBar;
    private TextView subTitleView;

    public LoadingDialog(Context context) {
        super(context, R.style.SnackDialogStyle);
        contentView = View.inflate(context, R.layout.snack_dialog, null);
        titleView = contentView.findViewById(R.id.title);
        progressBar = contentView.findViewById(R.id.progress);
        subTitleView = contentView.findViewById(R.id.subTitle);
        setContentView(contentView);
    }

    public LoadingDialog title(String title) {
        titleView.setText(title);
        return this;
    }

    public LoadingDialog subTitle(String subTitle) {
        subTitleView.setText(subTitle);
        return this;
    }

    @Override
    public void show() {
        // Called first so the window is set up before its width and gravity are changed.
        super.show();
        Window window = getWindow();
        if (window != null) {
            // getSize writes the display's width and height, in pixels, into the Point.
            Display display = window.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The full display width.
            lp.width = size.x;
            // Gravity BOTTOM places the dialog along the lower edge of the screen.
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
