/*
 * Subclasses the viewpagerindicator circle indicator only to add the tutorial's PageIndicator
 * type. Its two-argument constructor lets layouts inflate it.
 */
package com.melbevo.facebook.launcher.tutorial;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's circle indicator as the tutorial's PageIndicator.
 */
public class CirclePageIndicator extends com.viewpagerindicator.CirclePageIndicator implements PageIndicator {

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
