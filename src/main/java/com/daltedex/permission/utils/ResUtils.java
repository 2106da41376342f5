package com.daltedex.permission.utils;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class ResUtils {

    public static int getColor(int resId) {
        // Resources.getColor(int) ignores the theme and is deprecated from API 23.
        return BaseUtil.getAppContext().getResources().getColor(resId);
    }
}
