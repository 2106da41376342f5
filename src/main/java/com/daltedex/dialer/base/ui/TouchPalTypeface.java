package com.daltedex.dialer.base.ui;

import android.graphics.Typeface;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The app's icon fonts, from assets/fonts.
 */
public class TouchPalTypeface {
    /**
     * Loaded when the class is first used, so BaseUtil.init must have run. A missing asset makes
     * class initialization fail.
     */
    public static final Typeface ICON1_V6 =
            Typeface.createFromAsset(BaseUtil.getAppContext().getAssets(), "fonts/icon1_v6.ttf");
}
