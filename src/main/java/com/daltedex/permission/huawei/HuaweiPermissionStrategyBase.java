package com.daltedex.permission.huawei;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import com.daltedex.base.tplog.TLog;
import com.daltedex.permission.IPermissionGuideStrategy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the Huawei strategies: knows the EMUI version and hands accessibility events to the
 * model's handler.
 */
public abstract class HuaweiPermissionStrategyBase extends IPermissionGuideStrategy {
    /**
     * EMUI major version from ro.build.version.emui ("EmotionUI_8.0.0" gives 8), 0 when unknown.
     */
    protected int mVersion;

    private HuaweiPermissionAccessbilityHandlerBase mHandler;

    public HuaweiPermissionStrategyBase(Context c) {
        super(c);
        mVersion = getEmuiVersion();
    }

    /**
     * The handler that sets this model's switches; null when the model has none.
     */
    public abstract HuaweiPermissionAccessbilityHandlerBase getHandlerBase();

    @Override
    public void handleAccessbilityEvent(AccessibilityEvent event, AccessibilityService service) {
        if (mHandler == null) {
            mHandler = getHandlerBase();
        }
        if (mHandler != null && event != null) {
            mHandler.handleAccessbilityEvent(event, service, mEventType);
        }
    }

    private static int getEmuiVersion() {
        try {
            String emui = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "ro.build.version.emui");
            Matcher m = Pattern.compile("(\\d+)").matcher(emui == null ? "" : emui);
            return m.find() ? Integer.parseInt(m.group(1)) : 0;
        } catch (Exception e) {
            TLog.printStackTrace(e);
            return 0;
        }
    }
}
