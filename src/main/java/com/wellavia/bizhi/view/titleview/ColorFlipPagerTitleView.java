/*
 * Makes a pager title jump between two text colors instead of blending them. While the title
 * enters or leaves, it switches between the inherited values a and b once the progress reaches
 * changePercent. The two overrides that take no percent are left empty, so they do nothing.
 */
package com.wellavia.bizhi.view.titleview;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 颜色翻转的ViewPager title
 */

public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    /**
     * This threshold is on the 0..1 swipe progress. At 0.5, an enterPercent of 0.49 still shows b
     * and 0.5 shows a, because the comparison is >=.
     */
    private float changePercent=0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void a(int index, int totalCount) {
    }

    @Override
    public void b(int index, int totalCount) {
    }

    @Override
    public void b(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if(leavePercent>=changePercent){
            setTextColor(b);
        }else {
            setTextColor(a);

        }
    }
    @Override
    public void a(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if(enterPercent>=changePercent){
            setTextColor(a);
        }else{
            setTextColor(b);
        }
    }

    public float getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }
}
