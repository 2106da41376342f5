package com.daltedex.module_idiomhero.utils;

import android.util.DisplayMetrics;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class DensityUtil {

    /**
     * Metrics of the screen, read through the application context.
     */
    public static DisplayMetrics getDisplayMetrics() {
        return BaseUtil.getAppContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // The + 0.5 rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives 4.5 + 0.5, so 5.
        // Negative dp are cut toward zero instead.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }
}
