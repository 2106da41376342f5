package com.daltedex.permission.checker;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.permission.PermissionGuideGenerator;
import com.daltedex.permission.utils.callershow.CallerShowUtils;

import java.util.List;

public class PermissionUtil {

    /**
     * Whether any permission of the current strategy's list still checks as missing.
     */
    public static boolean isNeedDoPermission() {
        List<String> permissions = PermissionGuideGenerator.generateGuideStratagy(BaseUtil.getAppContext()).getPermissionList();
        CallerShowUtils.checkAllPermissonToShow(permissions);
        return !permissions.isEmpty();
    }
}
