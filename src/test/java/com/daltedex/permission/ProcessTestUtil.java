package com.daltedex.permission;

import android.content.Context;
import android.provider.Settings;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.permission.utils.PrefUtil;

import org.robolectric.shadows.ShadowSettings;

/**
 * Grants permissions the way CallerShowUtils' automatic checks see them.
 */
public class ProcessTestUtil {

    public static void done(String... keys) {
        Context context = BaseUtil.getAppContext();
        for (String key : keys) {
            if ("toast_permission".equals(key)) {
                ShadowSettings.setCanDrawOverlays(true);
            } else if ("dial_noti_permission".equals(key)) {
                Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                        context.getPackageName() + "/.Listener");
            } else {
                // what the automatic handlers set once they have switched it on
                PrefUtil.setKey("done_setted_" + key, true);
            }
        }
    }
}
