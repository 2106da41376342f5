/*
 * Loads the game font from the app assets once and hands the same Typeface to every caller through
 * a lazily created, double-checked singleton.
 */
package com.daltedex.module_idiomhero.utils;

import android.graphics.Typeface;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * 字体管理类
 */
public class TypefaceManager {

    private Typeface mXiqueZhaopaiTi;

    private volatile static TypefaceManager INSTANCE = null;

    private TypefaceManager() {
        // The first getInstance call reads the asset and needs the app context from BaseUtil to be
        // available.
        mXiqueZhaopaiTi = Typeface.createFromAsset(BaseUtil.getAppContext().getAssets(), "xiquezhaopaiti.ttf");
    }

    public static TypefaceManager getInstance() {
        if (INSTANCE == null) {
            synchronized (TypefaceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TypefaceManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 获取汉字为游戏专属字体
     */
    public Typeface getGameTypeface() {
        return mXiqueZhaopaiTi;
    }
}
