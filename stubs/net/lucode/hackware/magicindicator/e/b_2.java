// Stands in for MagicIndicator (net.lucode.hackware.magicindicator): its helper as Activity_shoucang names it.
package net.lucode.hackware.magicindicator.e;

import android.content.Context;

/** Converts dp to pixels. */
public class b_2 {

    public static int a(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
