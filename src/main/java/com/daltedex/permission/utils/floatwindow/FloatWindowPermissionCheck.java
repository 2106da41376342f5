package com.daltedex.permission.utils.floatwindow;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Whether the app may draw over other apps.
 */
public class FloatWindowPermissionCheck {
    // AppOpsManager.OP_SYSTEM_ALERT_WINDOW, hidden before Android 6
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    /**
     * Before Android 6 the app op is read by reflection; a failure there is thrown to the caller
     * as a RuntimeException.
     */
    public boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // checkOp(int, int, String) is hidden before API 23, so it is looked up by reflection.
            Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            // Outside a binder call, getCallingUid is this process's own uid. Every mode other
            // than MODE_ALLOWED, default included, counts as denied.
            return (Integer) method.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(),
                    context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
