package com.daltedex.permission.utils;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Installed-package checks, and the settings packages that tell which permission screens a phone
 * has.
 */
public class PackageUtil {
    /**
     * The scheme of package uris.
     */
    public static final String PACKAGE = "package";

    /**
     * Each array lists alternative package names, and isPackageInstalled(String[]) is true when
     * any one of them is installed.
     */
    public static final String[] OPPO_PERMISSION_SETTING_PACKAGE_NAMES = {"com.oppo.safe"};
    public static final String[] OPPO_2_0_PERMISSION_SETTING_PACKAGE_NAMES = {"com.color.safecenter"};
    public static final String[] OPPO_COLOROS_PERMISSION_SETTING_PACKAGE_NAMES = {"com.coloros.safecenter"};
    public static final String[] SAMSUNG_PERMISSION_SETTINGS_PACKAGE_NAMES = {"com.samsung.android.sm", "com.samsung.android.sm_cn"};

    public static boolean isPackageInstalled(String packageName) {
        try {
            // Flags 0: only whether the package exists matters. Any package the system does not
            // report counts as not installed.
            BaseUtil.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether any of the packages is installed.
     */
    public static boolean isPackageInstalled(String[] packageNames) {
        // An empty array gives false.
        for (String packageName : packageNames) {
            if (isPackageInstalled(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether this app's accessibility service can be used: the system can read other apps'
     * windows (Android 4.3 on) and the app declares the service.
     */
    public static boolean queryAutoPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }
        Context context = BaseUtil.getAppContext();
        Intent intent = new Intent(AccessibilityService.SERVICE_INTERFACE);
        // Restricting the intent to this package finds only this app's own accessibility services.
        intent.setPackage(context.getPackageName());
        // True when at least one is declared. Whether the user has turned it on is not checked.
        return !context.getPackageManager().queryIntentServices(intent, 0).isEmpty();
    }
}
