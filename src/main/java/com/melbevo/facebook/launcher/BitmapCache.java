/*
 * Per-thread Bitmap slot that starts empty: initialValue returns null.
 */
package com.melbevo.facebook.launcher;

import android.graphics.Bitmap;

class BitmapCache extends WeakReferenceThreadLocal<Bitmap> {
    @Override
    protected Bitmap initialValue() {
        return null;
    }
}
