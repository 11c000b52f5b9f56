/*
 * Per-thread Canvas slot whose initialValue creates a fresh, blank Canvas.
 */
package com.melbevo.facebook.launcher;

import android.graphics.Canvas;

class CanvasCache extends WeakReferenceThreadLocal<Canvas> {
    @Override
    protected Canvas initialValue() {
        return new Canvas();
    }
};
