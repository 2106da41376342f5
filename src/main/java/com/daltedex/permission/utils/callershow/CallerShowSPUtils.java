package com.daltedex.permission.utils.callershow;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The caller-show preferences store; a value is read and written as the type of the default or
 * value passed.
 */
public class CallerShowSPUtils {
    /**
     * Every caller-show key shares this one file, so a key must be unique across all callers.
     */
    private static final String FILE_NAME = "caller_show_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Any other type is stored as its string form, and a null value is stored as "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk in the background. Reads in this process see the new value at once.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        // The stored type must match the default's type, or SharedPreferences throws
        // ClassCastException.
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // Any other default must be a String or null, or this cast throws.
        return sp.getString(key, (String) defaultObject);
    }
}
