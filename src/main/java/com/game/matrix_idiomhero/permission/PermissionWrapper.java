/*
 * Keeps one lazily created PermissionWrapper and, when it is created, gives the permission library
 * an adapter that backs its storage with the app's PrefUtil preferences. getInst uses
 * double-checked locking, so the lock is taken only while the field is still unset, and later
 * callers just read the volatile field. The adapter also answers experiment lookups with a fixed
 * result and supplies the application context from TPApplication.
 */
package com.game.matrix_idiomhero.permission;

import android.content.Context;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.permission.adapter.PermissionAdapter;
import com.game.matrix_idiomhero.TPApplication;

public class PermissionWrapper {

    /**
     * Read outside the lock in getInst; volatile, so another thread sees it set only after
     * construction and registration finish.
     */
    private static volatile PermissionWrapper sInstance;

    /**
     * Registers a new adapter on every call, and only getInst limits this to once, so calling init
     * directly registers again.
     */
    public static void init() {
        PermissionAdapter.init(new DialerPermissionAdapter());
    }

    public static PermissionWrapper getInst() {
        // Fast path: once the field is set, no lock is taken.
        if (sInstance == null) {
            synchronized (PermissionWrapper.class) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited.
                if (sInstance == null) {
                    // Runs inside the lock and before the field is set, so the adapter is
                    // registered exactly once through getInst and before anyone sees the instance.
                    init();
                    sInstance = new PermissionWrapper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each preference method passes its key and argument unchanged to the PrefUtil method of the
     * same kind, so values the permission library stores land in the same preferences the app
     * reads through PrefUtil. The Res variants pass a resource id instead of a literal default.
     */
    private static class DialerPermissionAdapter implements PermissionAdapter.IPermissionAdapter {

        @Override
        public int prefUtilGetKeyInt(String key, int defaultValue) {
            return PrefUtil.getKeyInt(key, defaultValue);
        }

        @Override
        public int prefUtilGetKeyIntRes(String key, int resId) {
            return PrefUtil.getKeyIntRes(key, resId);
        }

        @Override
        public boolean prefUtilGetKeyBoolean(String key, boolean defaultValue) {
            return PrefUtil.getKeyBoolean(key, defaultValue);
        }

        @Override
        public boolean prefUtilGetKeyBooleanRes(String key, int resId) {
            return PrefUtil.getKeyBooleanRes(key, resId);
        }

        @Override
        public String prefUtilGetKeyString(String key, String defaultValue) {
            return PrefUtil.getKeyString(key, defaultValue);
        }

        @Override
        public String prefUtilGetKeyStringRes(String key, int resId) {
            return PrefUtil.getKeyStringRes(key, resId);
        }

        @Override
        public long prefUtilGetKeyLong(String key, long defaultValue) {
            return PrefUtil.getKeyLong(key, defaultValue);
        }

        @Override
        public float prefUtilGetKeyFloat(String key, float defaultValue) {
            return PrefUtil.getKeyFloat(key, defaultValue);
        }

        @Override
        public void prefUtilSetKey(String key, int value) {
            PrefUtil.setKey(key, value);
        }

        @Override
        public void prefUtilSetKey(String key, boolean value) {
            PrefUtil.setKey(key, value);
        }

        @Override
        public void prefUtilSetKey(String key, String value) {
            PrefUtil.setKey(key, value);
        }

        @Override
        public void prefUtilSetKey(String key, long value) {
            PrefUtil.setKey(key, value);
        }

        @Override
        public void prefUtilSetKey(String key, float value) {
            PrefUtil.setKey(key, value);
        }

        @Override
        public void prefUtilDeleteKey(String key) {
            PrefUtil.deleteKey(key);
        }

        @Override
        public boolean prefUtilContainsKey(String key) {
            return PrefUtil.containsKey(key);
        }

        @Override
        public String touchLifeControllerGetExperimentResult(String switchName) {
            // switchName is ignored, and every experiment yields "show".
            return "show";
        }

        @Override
        public Context getAppContext() {
            // Returns null if the permission library asks before TPApplication.onCreate has stored
            // the context.
            return TPApplication.getAppContext();
        }

        @Override
        public void onFinishOpenPermissions() {
        }
    }
}
