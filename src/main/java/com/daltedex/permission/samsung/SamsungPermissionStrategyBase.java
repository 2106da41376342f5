package com.daltedex.permission.samsung;

import android.content.Context;
import android.os.Build;

import com.daltedex.permission.IPermissionGuideStrategy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the Samsung strategies.
 */
public abstract class SamsungPermissionStrategyBase extends IPermissionGuideStrategy {

    public SamsungPermissionStrategyBase(Context context) {
        super(context);
    }

    /**
     * This phone, its version from Build.VERSION.RELEASE (0 when that is not a number).
     */
    protected Samsung getSamsung() {
        // String.valueOf turns a null RELEASE into "null", which has no leading digits and gives
        // 0. Only the leading digit run counts, so "7.1.1" gives 7.
        Matcher m = Pattern.compile("^(\\d+)").matcher(String.valueOf(Build.VERSION.RELEASE));
        return new Samsung(Build.MODEL, m.find() ? Integer.parseInt(m.group(1)) : 0);
    }
}
