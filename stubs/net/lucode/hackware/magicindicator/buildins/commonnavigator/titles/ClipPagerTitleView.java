// Stands in for MagicIndicator (net.lucode.hackware.magicindicator): only what Activity_shoucang calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** A title drawn in its text colour, and in the clip colour where the indicator lies under it. */
public class ClipPagerTitleView extends AppCompatTextView implements IPagerTitleView {
    private int clipColor;
    private float clipLeft;
    private float clipRight;

    public ClipPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    /**
     * The clip here follows the indicator's span. The library instead clips each title by its own
     * enter and leave fractions as the pager scrolls.
     */
    @Override
    public void setClipRange(float left, float right) {
        clipLeft = Math.max(0, left);
        clipRight = Math.min(getWidth(), right);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (layout == null || clipRight <= clipLeft) return;
        int textColor = getPaint().getColor();
        canvas.save();
        canvas.clipRect(clipLeft, 0, clipRight, getHeight());
        canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
        getPaint().setColor(clipColor);
        layout.draw(canvas);
        getPaint().setColor(textColor);
        canvas.restore();
    }
}
