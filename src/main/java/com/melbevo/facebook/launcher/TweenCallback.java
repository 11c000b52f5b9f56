/*
 * Listener notified when a tween starts, on each x/y value change, and when it finishes.
 */
package com.melbevo.facebook.launcher;

interface TweenCallback {
    public void onTweenStarted();
    public void onTweenValueChanged(float x, float y);
    public void onTweenFinished();
}
