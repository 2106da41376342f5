package com.daltedex.dialer.base.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.usage.AbsUsageAssist;

/**
 * Records usage statistics: each record is logged and its last value kept under its path and
 * key in the "stat_records" preferences file.
 */
public class StatRecorder {
    public static final String PREF_NAME = "stat_records";
    private static final String TAG = "StatRecorder";

    public static void initialize(String usageType, AbsUsageAssist assist, boolean debug) {
        // Only logs; nothing is kept for these arguments.
        TLog.i(TAG, "initialize usageType=%s assist=%s debug=%s", usageType, assist, debug);
    }

    public static void record(String path, String key, Object value) {
        TLog.i(TAG, "record [%s] %s = %s", path, key, value);
        // The stored key is "path/key", e.g. "path_ssp_stat/ed_3_0". Each record overwrites the
        // last value under it, and a null value is stored as "null".
        getRecords(BaseUtil.getAppContext()).edit()
                .putString(path + "/" + key, String.valueOf(value)).apply();
    }

    public static SharedPreferences getRecords(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
