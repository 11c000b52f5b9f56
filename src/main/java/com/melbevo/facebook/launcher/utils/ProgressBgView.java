/*
 * Draws a repeating bitmap and, while animating, advances a horizontal offset from a Handler loop
 * on the main thread. mAnimating records what the caller asked for, and mTicking whether the loop
 * is running. Detaching stops the loop and attaching restarts it without losing the caller's
 * request. onDraw shifts the tiled drawable by the current offset.
 */
package com.melbevo.facebook.launcher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress strip: a drawable tiled across the view that, while animating, slides to the right
 * by one tile width every {@link #TILE_DURATION_MS} ms, endlessly (one step every
 * {@link #FRAME_MS} ms on the main thread).
 */
public class ProgressBgView extends View {

    private static final long TILE_DURATION_MS = 480;
    private static final long FRAME_MS = 40;

    private BitmapDrawable mTile;
    private int mTileWidth = 0;
    private float mOffset = 0;
    /**
     * The requested state, kept across detach and attach.
     */
    private boolean mAnimating = false;
    /**
     * True only while a tick is posted or running, so at most one loop exists.
     */
    private boolean mTicking = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Ends the loop if it was stopped after this tick was posted.
            if (!mTicking) {
                return;
            }
            if (mTileWidth > 0) {
                // Each frame moves width*40/480, which is a twelfth of a tile. With a 96 px tile,
                // the step is 8 px and 88+8 wraps to 0, so a full tile passes every 480 ms.
                mOffset = (mOffset + mTileWidth * (float) FRAME_MS / TILE_DURATION_MS) % mTileWidth;
            }
            invalidate();
            // Reposting from inside run keeps exactly one pending tick.
            mHandler.postDelayed(this, FRAME_MS);
        }
    };

    public ProgressBgView(Context context) {
        super(context);
    }

    public ProgressBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Draws the given drawable resource (a bitmap) tiled across the view. */
    public void setBackgroundAsTile(int drawableRes) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
        mTile = new BitmapDrawable(getResources(), bitmap);
        mTile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // A resource that fails to decode leaves the width at 0, so ticks still redraw but never
        // move.
        mTileWidth = bitmap != null ? bitmap.getWidth() : 0;
        // Resets the offset so it stays below the new tile's width.
        mOffset = 0;
        invalidate();
    }

    /** Starts sliding the tiles; does nothing when already running. */
    public void startAnimation() {
        mAnimating = true;
        startTicking();
    }

    /** Stops sliding the tiles; safe when not running. */
    public void stopAnimation() {
        mAnimating = false;
        stopTicking();
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    /** The current shift of the tiles, 0 up to one tile width. */
    public float getOffset() {
        return mOffset;
    }

    private void startTicking() {
        // This guard stops repeated starts from queuing extra ticks, which would speed up the
        // slide.
        if (mTicking) {
            return;
        }
        mTicking = true;
        mHandler.postDelayed(mTick, FRAME_MS);
    }

    private void stopTicking() {
        mTicking = false;
        mHandler.removeCallbacks(mTick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnimating) {
            startTicking();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The strip stops while detached and slides again when attached
        stopTicking();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTile == null) {
            return;
        }
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // Shifting left by a whole tile and back by the offset keeps the left edge covered. The
        // bounds are one tile wider to reach the right edge: with offset 8 and tile 96, drawing
        // spans x = -88 to width + 8.
        canvas.translate(mOffset - mTileWidth, 0);
        mTile.setBounds(0, 0, getWidth() + mTileWidth, getHeight());
        mTile.draw(canvas);
        canvas.restore();
    }
}
