/*
 * Button that draws its own rounded, optionally stroked background from XML attributes and
 * recolours it on touch: pressedColor on down, normalColor on up or cancel. The constructor reads
 * the styleable values, builds a single GradientDrawable and attaches handleTouch only when touch
 * is enabled; handleTouch then recolours that same drawable. Its return value decides whether
 * touches stop at the listener, and setting a click listener flips it so clicks still fire.
 */
package com.wellavia.bizhi.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.wellavia.bizhi.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class RoundBtn extends AppCompatButton {

    private Context context;

    private int pressedColor, disabledColor, normalColor, strokeColor;

    private float strokeWidth, cornerRadius;

    /**
     * consumeTouch starts true, so a button without a click listener swallows its touch events.
     */
    private boolean enabled, consumeTouch = true;

    protected int shapeType;


    public RoundBtn(Context context) {
        this(context, null);
    }

    public RoundBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundBtn);
        disabledColor = a.getColor(R.styleable.RoundBtn_btnUnableColor, ContextCompat.getColor(context, R.color.btu_black_moren));
        normalColor = a.getColor(R.styleable.RoundBtn_btnNormalColor, ContextCompat.getColor(context, R.color.btu_black_moren));
        pressedColor = a.getColor(R.styleable.RoundBtn_btnPressedColor, ContextCompat.getColor(context, R.color.btu_black_danji));
        strokeColor = a.getColor(R.styleable.RoundBtn_btnStrokeColor, ContextCompat.getColor(context, R.color.btu_black_moren));
        // Treated as dp when the stroke is applied; the default is 0.
        strokeWidth = a.getInt(R.styleable.RoundBtn_btnStrokeWidth, AutoSizeUtils.dp2px(context, 0));
        // Corner radius in dp, default 16, converted to pixels when the drawable is built.
        cornerRadius = a.getFloat(R.styleable.RoundBtn_btnCornerRadius, 16);
        enabled = a.getBoolean(R.styleable.RoundBtn_btnTouchEnabled, true);
        shapeType = a.getInteger(R.styleable.RoundBtn_btnShapeType, 1);


        background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(AutoSizeUtils.dp2px(context,cornerRadius));
        // The same flag picks the fill colour and whether the touch listener is attached, so a
        // disabled button keeps disabledColor and never shows the pressed colour.
        setEnabled(enabled);
        if (enabled) {
            background.setColor(normalColor);
        } else {
            background.setColor(disabledColor);
        }
        // A stroke colour of 0, fully transparent, skips the stroke entirely.
        if (strokeColor != 0) {
            background.setStroke(AutoSizeUtils.dp2px(RoundBtn.this.context,strokeWidth), strokeColor);
        }
        setBackgroundDrawable(background);
        if (enabled) {
            setOnTouchListener(this::handleTouch);
        }
        setGravity(Gravity.CENTER);
        a.recycle();
    }

    // ===========================初始配置===========================
    private GradientDrawable background;

    private boolean handleTouch(View view, MotionEvent event) {
        // Reinstalls the shared drawable on every event, so it returns even if the background was
        // replaced elsewhere.
        setBackgroundDrawable(background);
        // 触摸状态时不触发点击
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                background.setColor(pressedColor);
                break;
            // Moving keeps the pressed colour; only UP or CANCEL restore normalColor, so dragging
            // off the button stays pressed until release.
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                background.setColor(normalColor);
                break;
            case MotionEvent.ACTION_UP:
                background.setColor(normalColor);
                break;
        }

        // True, when no click listener is set, consumes the event so the button's own click
        // handling never sees it; after setOnClickListener this is false and clicks go through.
        return consumeTouch;
    }


    // 重写点击方法
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        consumeTouch = false;
    }

}
