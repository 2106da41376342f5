/*
 * Stand-in for the maker's activation client (activation against the maker's server, which is
 * not rebuilt): it only notes that it ran and reaches no network.
 */
package com.daltedex.dialer.base.account;

import com.daltedex.base.tplog.TLog;

public class Activator {
    private static boolean sInitialized;

    public static void initialize() {
        sInitialized = true;
    }

    public static void freshActivate() {
        TLog.i("Activator", "freshActivate, initialized = %s: no activation server here",
                sInitialized);
    }
}
