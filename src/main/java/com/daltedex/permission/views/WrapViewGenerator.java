package com.daltedex.permission.views;

/**
 * Gives the guide activities what to show for a guide picture.
 */
public class WrapViewGenerator {
    private static final WrapViewGenerator sInstance = new WrapViewGenerator();

    public static WrapViewGenerator getInstance() {
        return sInstance;
    }

    /**
     * The pictures are bundled drawables, so the drawable's id is what the guide shows.
     */
    public int getViewByResId(int resId) {
        // Identity mapping, so 0 or an invalid id comes back unchanged.
        return resId;
    }
}
