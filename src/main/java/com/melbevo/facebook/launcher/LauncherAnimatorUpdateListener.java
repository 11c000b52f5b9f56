/*
 * Turns each animator update into a complementary pair: value b and a = 1 - b, e.g. 0.25 gives
 * (0.75, 0.25).
 */
package com.melbevo.facebook.launcher;

import android.animation.ValueAnimator;

abstract class LauncherAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public void onAnimationUpdate(ValueAnimator animation) {
        final float b = (Float) animation.getAnimatedValue();
        final float a = 1 - b;
        onAnimationUpdate(a, b);
    }

    abstract void onAnimationUpdate(float a, float b);
}
