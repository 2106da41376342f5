package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The app's preferences, in the default preferences file of the app context.
 */
public class PrefUtil {

    static SharedPreferences getPrefs() {
        Context context = BaseUtil.getAppContext();
        // This is the file name Android uses for default preferences, e.g. package "a.b.c" gives
        // "a.b.c_preferences". Values written through the default preferences are therefore seen
        // here.
        return context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
    }

    public static int getKeyInt(String key, int defaultValue) {
        // A key stored with another type makes SharedPreferences throw ClassCastException rather
        // than return the default.
        return getPrefs().getInt(key, defaultValue);
    }

    public static long getKeyLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public static boolean getKeyBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static String getKeyString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static float getKeyFloat(String key, float defaultValue) {
        return getPrefs().getFloat(key, defaultValue);
    }

    public static int getKeyIntRes(String key, int resId) {
        // The resource default is read on every call, even when the key is set. A missing resId
        // throws Resources.NotFoundException.
        return getKeyInt(key, BaseUtil.getAppContext().getResources().getInteger(resId));
    }

    public static boolean getKeyBooleanRes(String key, int resId) {
        return getKeyBoolean(key, BaseUtil.getAppContext().getResources().getBoolean(resId));
    }

    public static String getKeyStringRes(String key, int resId) {
        return getKeyString(key, BaseUtil.getAppContext().getString(resId));
    }

    public static void setKey(String key, int value) {
        // apply writes to disk in the background. A read right after already sees the new value in
        // memory.
        getPrefs().edit().putInt(key, value).apply();
    }

    public static void setKey(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static void setKey(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public static void setKey(String key, float value) {
        getPrefs().edit().putFloat(key, value).apply();
    }

    public static void deleteKey(String key) {
        // Afterwards containsKey is false and the getters return their defaults.
        getPrefs().edit().remove(key).apply();
    }

    public static boolean containsKey(String key) {
        return getPrefs().contains(key);
    }
}
