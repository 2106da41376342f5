package com.daltedex.permission.utils;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class DimentionUtil {

    /**
     * The dimension in whole pixels.
     */
    public static int getDimen(int resId) {
        // Rounded to whole pixels; a non-zero size is at least one pixel.
        return BaseUtil.getAppContext().getResources().getDimensionPixelSize(resId);
    }
}
