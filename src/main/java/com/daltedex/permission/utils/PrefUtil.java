package com.daltedex.permission.utils;

import com.daltedex.permission.adapter.PermissionAdapter;

/**
 * The library's preferences, read and written through the host app's adapter.
 */
public class PrefUtil {

    public static boolean getKeyBoolean(String key, boolean defaultValue) {
        // Where the values are stored is up to the host app's adapter; this class keeps no state.
        return PermissionAdapter.getAdapter().prefUtilGetKeyBoolean(key, defaultValue);
    }

    public static void setKey(String key, boolean value) {
        PermissionAdapter.getAdapter().prefUtilSetKey(key, value);
    }
}
