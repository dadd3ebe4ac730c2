/*
 * Adds a scale animation on top of the inherited color transition. The title grows from minScale
 * to full size as it enters and shrinks back to minScale as it leaves, with both axes scaled
 * equally.
 */
package com.wellavia.bizhi.view.titleview;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float minScale=0.8f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    /**
     * 将要进入时，由小到大进行放大
     */
    @Override
    public void a(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.a(index, totalCount, enterPercent, leftToRight);
        // Linear interpolation: with minScale 0.8, enterPercent 0 gives 0.8, 0.5 gives 0.9 and 1
        // gives 1.0.
        setScaleX(minScale+(1.0f-minScale)*enterPercent);
        setScaleY(minScale+(1.0f-minScale)*enterPercent);
    }

    /**
     * 将要离开时，由大到小进行缩小
     */
    @Override
    public void b(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.b(index, totalCount, leavePercent, leftToRight);
        // This mirrors the enter formula: leavePercent 0 gives 1.0 and 1 gives minScale.
        setScaleX((minScale-1.0f)*leavePercent + 1.0f);
        setScaleY((minScale-1.0f)*leavePercent + 1.0f);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
