package com.daltedex.permission;

import android.content.Context;
import android.os.Build;

import com.daltedex.permission.huawei.al00.HuaweiAL00PermissionStrategy;
import com.daltedex.permission.huawei.bnd_al00.HuaweiBNDAL00PermissionGuideStrategy;
import com.daltedex.permission.samsung.SamsungPermissionGuideStrategy;
import com.daltedex.permission.utils.OSUtil;

/**
 * Picks the permission guide strategy of this phone.
 */
public class PermissionGuideGenerator {

    public static IPermissionGuideStrategy generateGuideStratagy(Context context) {
        return generateGuideStratagy(context, false);
    }

    /**
     * auto: the accessibility service does the clicking, so no guide is laid over the settings.
     */
    public static IPermissionGuideStrategy generateGuideStratagy(Context context, boolean auto) {
        if (OSUtil.isSamsung()) {
            return new SamsungPermissionGuideStrategy(context, auto);
        } else if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            if ("BND-AL00".equalsIgnoreCase(Build.MODEL)) {
                return new HuaweiBNDAL00PermissionGuideStrategy(context);
            }
            return new HuaweiAL00PermissionStrategy(context);
        }
        return new DefaultStrategy(context);
    }
}
