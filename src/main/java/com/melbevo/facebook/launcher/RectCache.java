/*
 * Per-thread Rect slot whose initialValue creates a new, all-zero Rect.
 */
package com.melbevo.facebook.launcher;

import android.graphics.Rect;

class RectCache extends WeakReferenceThreadLocal<Rect> {
    @Override
    protected Rect initialValue() {
        return new Rect();
    }
};
