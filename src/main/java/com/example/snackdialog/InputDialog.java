/*
 * Asks the user for a line of text in an alert dialog with a title, a hint and an underline whose
 * colour follows the field's focus. Buttons are registered with no platform listener, and the
 * caller's callbacks are kept in fields instead. When the dialog is shown, bindButtons puts its
 * own click handler on each button. That handler passes the current text to the matching
 * ButtonClickListener and then dismisses the dialog only while autoDismiss is true. The
 * configuration methods return the dialog for chaining.
 */
package com.example.snackdialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

public final class InputDialog extends AlertDialog {
    private Context context;
    private TextView titleView;
    private EditText inputView;
    private View lineView;
    /**
     * Each button listener receives the field's text at click time; the button handlers call it
     * without checking for null.
     */
    private ButtonClickListener positiveListener = null;
    public ButtonClickListener negativeListener = null;
    private ButtonClickListener neutralListener = null;
    /**
     * Checked after every listener call; when it is false, the dialog stays open after a button
     * press.
     */
    private boolean autoDismiss = true;

    public InputDialog(@NonNull Context context) {
        super(context, R.style.MySnackAlertDialogStyle);
        this.context = context;
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.snack_input_dialog, null);
        setView(view);
        titleView = view.findViewById(R.id.title);
        inputView = view.findViewById(R.id.str);
        lineView = view.findViewById(R.id.line);
        // The underline view changes colour whenever the edit field gains or loses focus.
        inputView.setOnFocusChangeListener((v, hasFocus) -> {
            lineView.setBackgroundColor(Color.parseColor(hasFocus ? "#EC407A" : "#DADADA"));
        });
    }

    public InputDialog hint(CharSequence hint) {
        inputView.setHint(hint);
        return this;
    }

    public InputDialog title(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public InputDialog positiveButton(String text, ButtonClickListener listener) {
        // The cast selects the OnClickListener overload of setButton. The button is created with
        // no handler because bindButtons adds one after show.
        setButton(DialogInterface.BUTTON_POSITIVE, text, (DialogInterface.OnClickListener) null);
        positiveListener = listener;
        return this;
    }

    private void bindButtons(DialogInterface dialog) {
        // A listener set directly on the Button replaces AlertDialog's own click handling, which
        // would otherwise dismiss the dialog on every press regardless of autoDismiss.
        getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this::onPositiveClick);
        getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(this::onNegativeClick);
        getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(this::onNeutralClick);
    }

    private void onPositiveClick(View view) {
        // The text is read when the button is clicked; an empty field yields "".
        positiveListener.onButtonClick(inputView.getText().toString());
        if (autoDismiss)
            dismiss();
    }

    private void onNegativeClick(View view) {
        negativeListener.onButtonClick(inputView.getText().toString());
        if (autoDismiss)
            dismiss();
    }

    private void onNeutralClick(View view) {
        neutralListener.onButtonClick(inputView.getText().toString());
        if (autoDismiss)
            dismiss();
    }

    @Override
    public void show() {
        // Buttons are only available once shown; replace their handlers so dismissing follows autoDismiss
        setOnShowListener(this::bindButtons);
        // The show listener is registered before super.show() so that it fires for this showing.
        super.show();
    }

    public interface ButtonClickListener {
        /**
         * Receives the edit field's contents as a plain String.
         */
        void onButtonClick(String inputString);
    }
}
