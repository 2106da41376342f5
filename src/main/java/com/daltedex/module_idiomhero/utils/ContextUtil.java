package com.daltedex.module_idiomhero.utils;

import android.app.Activity;

public class ContextUtil {

    /**
     * An activity can host windows only while it is neither finishing nor destroyed.
     */
    public static boolean activityIsAlive(Activity activity) {
        // Activity.isDestroyed exists only from API 17 on.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
