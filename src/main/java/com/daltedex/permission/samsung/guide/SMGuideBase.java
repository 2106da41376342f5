package com.daltedex.permission.samsung.guide;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import com.daltedex.permission.PermissionGuideUtil;
import com.daltedex.permission.samsung.Samsung;

/**
 * Sets this app's switch on the Samsung settings screen the strategy's action opened.
 */
public class SMGuideBase {
    /**
     * The guide of Android 6 to 8; other versions have none (null).
     */
    public static SMGuideBase getGuide(Samsung samsung, Context context) {
        // Both bounds are inclusive major versions from getSamsung, so an unparsed release (0)
        // never gets a guide.
        if (samsung.versionNum >= 6 && samsung.versionNum <= 8) {
            return new SMGuideBase();
        }
        return null;
    }

    /**
     * eventType: the key of the permission whose screen is open.
     */
    public void auto(AccessibilityEvent event, AccessibilityService service, String eventType) {
        // Without a key there is no switch to look for, so the event is ignored.
        if (eventType != null) {
            PermissionGuideUtil.turnOnAppSwitch(service, eventType);
        }
    }
}
