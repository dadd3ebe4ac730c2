// Stands in for MagicIndicator (net.lucode.hackware.magicindicator): only what Activity_shoucang calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A tab title (a View). */
public interface IPagerTitleView {

    /** The part of the title, in its own x coordinates, that the indicator covers now. */
    void setClipRange(float left, float right);
}
