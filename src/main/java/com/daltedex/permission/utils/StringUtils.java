package com.daltedex.permission.utils;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.permission.handler.ConfigHandler;

public class StringUtils {

    /**
     * The string resource formatted with the app name as its argument.
     */
    public static String getFullStringWithAppName(int resId) {
        // If the resource has no placeholder, the extra argument is ignored and the app name is
        // not shown.
        return BaseUtil.getAppContext().getString(resId, ConfigHandler.getInstance().getAppName());
    }
}
