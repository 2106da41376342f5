package com.daltedex.dialer.base.pref;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Essential values (account cookie and secret), kept in a preferences file of their own.
 */
public class PrefEssentialUtil {
    public static final String PREF_NAME = "essential_preferences";

    public static String getKeyString(String key, String defaultValue) {
        // This file is separate from PrefUtil's, so keys stored here are not seen by PrefUtil's
        // getters. Needs BaseUtil.init first.
        return BaseUtil.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }
}
