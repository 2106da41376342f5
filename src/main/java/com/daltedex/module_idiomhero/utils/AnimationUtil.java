package com.daltedex.module_idiomhero.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public class AnimationUtil {

    /**
     * Lets the light behind the done screen fade in and out for as long as it shows.
     */
    public static void startLightAlpha(View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.4f, 1f);
        // Each pass takes 1 s. REVERSE makes one full cycle 0.4 to 1 to 0.4, 2 s in all.
        alpha.setDuration(1000);
        alpha.setRepeatMode(ValueAnimator.REVERSE);
        // The animation never ends by itself.
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        alpha.start();
    }

    /**
     * Pops the success badge in from nothing, overshooting a little.
     */
    public static void startSuccessScale(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f));
        // The overshoot takes the scale briefly past 1 before it settles at 1.
        set.setInterpolator(new OvershootInterpolator());
        set.setDuration(500);
        set.start();
    }

    /**
     * Moves the view to the parent position (x, y) within one second; it stays there until the
     * caller moves it back.
     */
    public static void startTranslate(View view, float x, float y) {
        AnimatorSet set = new AnimatorSet();
        // Only end values are given, so the move starts from wherever the view is. "x" and "y"
        // include the translation.
        set.playTogether(ObjectAnimator.ofFloat(view, "x", x),
                ObjectAnimator.ofFloat(view, "y", y));
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(1000);
        set.start();
    }
}
