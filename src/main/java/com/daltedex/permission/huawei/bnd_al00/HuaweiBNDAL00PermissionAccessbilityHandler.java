package com.daltedex.permission.huawei.bnd_al00;

import android.content.Context;

import com.daltedex.permission.huawei.HuaweiPermissionAccessbilityHandlerBase;

/**
 * The BND-AL00 screens list the apps with one switch each.
 */
public class HuaweiBNDAL00PermissionAccessbilityHandler extends HuaweiPermissionAccessbilityHandlerBase {

    public HuaweiBNDAL00PermissionAccessbilityHandler(Context context) {
    }

    @Override
    protected boolean canHandle(String eventType) {
        return "toast_permission".equals(eventType)
                || "autoboot_permission".equals(eventType)
                || "background_protect_permission_lock".equals(eventType)
                || "dial_noti_permission".equals(eventType);
    }
}
