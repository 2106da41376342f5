package com.daltedex.permission.utils;

import android.content.Context;
import android.content.Intent;

public class IntentUtil {

    /**
     * The app's launcher screen, clearing what lies above it in its task.
     */
    public static Intent getStartupIntentClearTop(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TOP finishes the activities above the launcher screen; NEW_TASK allows starting it
        // from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
