package com.daltedex.permission;

import android.content.Context;

import com.daltedex.permission.utils.callershow.CallerShowUtils;

/**
 * For phones no other strategy fits: every permission is granted from this app's details page.
 */
public class DefaultStrategy extends IPermissionGuideStrategy {

    public DefaultStrategy(Context context) {
        super(context);
    }

    @Override
    public void generateButtonFunction(String key) {
        // super runs first so mEventType records the key. Then every key, known or not, opens the
        // same details page.
        super.generateButtonFunction(key);
        CallerShowUtils.jumpToAppSettingInfoActivity(mContext);
    }
}
