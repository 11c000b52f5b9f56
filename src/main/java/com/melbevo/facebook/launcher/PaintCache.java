/*
 * Per-thread Paint slot that starts empty: initialValue returns null, not a Paint.
 */
package com.melbevo.facebook.launcher;

import android.graphics.Paint;

class PaintCache extends WeakReferenceThreadLocal<Paint> {
    @Override
    protected Paint initialValue() {
        return null;
    }
};
