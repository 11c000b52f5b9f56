/*
 * A FrameLayout that adds nothing of its own; the two-argument constructor lets it be inflated
 * from XML layouts.
 */
package com.melbevo.facebook.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One page of the workspace; the views it shows are added to it as children.
 */
public class CellLayout extends FrameLayout {

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
