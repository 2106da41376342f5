package com.daltedex.permission.huawei;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.daltedex.permission.PermissionGuideUtil;

/**
 * Sets this app's switch on the Huawei settings screen the strategy's action opened.
 */
public abstract class HuaweiPermissionAccessbilityHandlerBase {
    /**
     * Whether this model's screen for the permission key is one the handler can set.
     */
    protected abstract boolean canHandle(String eventType);

    /**
     * eventType: the key of the permission whose screen is open.
     */
    public void handleAccessbilityEvent(AccessibilityEvent event, AccessibilityService service, String eventType) {
        if (canHandle(eventType)) {
            PermissionGuideUtil.turnOnAppSwitch(service, eventType);
        }
    }
}
