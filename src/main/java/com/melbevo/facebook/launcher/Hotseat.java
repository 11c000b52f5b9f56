/*
 * A plain FrameLayout; MyScrollView slides it by setting its translationY between 0 and its
 * height, so nothing here tracks scrolling.
 */
package com.melbevo.facebook.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The dock at the bottom of the launcher. The feed's scroll view slides it out of sight while the
 * feed scrolls down and back when it scrolls up.
 */
public class Hotseat extends FrameLayout {

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
