package com.daltedex.permission.adapter;

import android.content.Context;

/**
 * Holds the host app's adapter, through which the permission library reads and writes
 * preferences and reports back.
 */
public class PermissionAdapter {
    private static IPermissionAdapter sAdapter;

    public static void init(IPermissionAdapter adapter) {
        sAdapter = adapter;
    }

    public static IPermissionAdapter getAdapter() {
        return sAdapter;
    }

    public interface IPermissionAdapter {
        int prefUtilGetKeyInt(String key, int defaultValue);

        int prefUtilGetKeyIntRes(String key, int resId);

        boolean prefUtilGetKeyBoolean(String key, boolean defaultValue);

        boolean prefUtilGetKeyBooleanRes(String key, int resId);

        String prefUtilGetKeyString(String key, String defaultValue);

        String prefUtilGetKeyStringRes(String key, int resId);

        long prefUtilGetKeyLong(String key, long defaultValue);

        float prefUtilGetKeyFloat(String key, float defaultValue);

        void prefUtilSetKey(String key, int value);

        void prefUtilSetKey(String key, boolean value);

        void prefUtilSetKey(String key, String value);

        void prefUtilSetKey(String key, long value);

        void prefUtilSetKey(String key, float value);

        void prefUtilDeleteKey(String key);

        boolean prefUtilContainsKey(String key);

        String touchLifeControllerGetExperimentResult(String switchName);

        Context getAppContext();

        void onFinishOpenPermissions();
    }
}
