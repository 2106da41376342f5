/*
 * Reads values from the application's manifest meta-data through the package manager, with one
 * public getter per key; every getter except getTuPrefix turns the raw value into a string.
 */
package com.game.matrix_idiomhero;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestMetaInfoUtil {

    public static int getTuPrefix(final Context context) {
        // The raw value is cast straight to Integer, so this meta-data entry must hold an integer.
        return (Integer) getInfoFromManifest(context, "com.matrix.tu_prefix");
    }


    /**
     * Looks the value up under the app's own package name with GET_META_DATA, without which the
     * metaData bundle is not filled in; a lookup failure prints a stack trace and yields null.
     */
    private static Object getInfoFromManifest(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getAdGateVersion(final Context context) {
        // String.valueOf on a null lookup gives the text "null", so these string getters never
        // return a Java null.
        return String.valueOf(getInfoFromManifest(context, "ad_gate_version"));
    }

    public static String getAdGateAppName(final Context context) {
        return String.valueOf(getInfoFromManifest(context, "ad_gate_app_name"));
    }

    public static String getStatPath(final Context context) {
        return String.valueOf(getInfoFromManifest(context, "com.matrix.stat.path"));
    }

    public static String getStatUsageType(final Context context) {
        return String.valueOf(getInfoFromManifest(context, "com.matrix.stat.usage_type"));
    }


    public static String getEdenActiveCode(final Context context) {
        return String.valueOf(getInfoFromManifest(context, "EdenActiveCode"));
    }

    public static String getUpdatePackageName(final Context context) {
        return String.valueOf(getInfoFromManifest(context, "UpdatePackageName"));
    }

    public static String getBuglyVersion(final Context context) {
        return String.valueOf(getInfoFromManifest(context, "BUGLY_VERSION"));
    }
}
