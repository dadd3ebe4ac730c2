// Stands in for MagicIndicator (net.lucode.hackware.magicindicator): only what Activity_shoucang calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** The strip's indicator (a View as large as the strip). */
public interface IPagerIndicator {

    /** Where the indicator is now, in the strip's x coordinates. */
    void setRange(float left, float right);
}
