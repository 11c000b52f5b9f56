/*
 * Hooks for a view's content during a launcher transition: prepare, start, each progress step t,
 * and end.
 */
package com.melbevo.facebook.launcher;

import android.view.View;

interface LauncherTransitionable {
    View getContent();

    void onLauncherTransitionPrepare(Launcher l, boolean animated, boolean toWorkspace);

    void onLauncherTransitionStart(Launcher l, boolean animated, boolean toWorkspace);

    void onLauncherTransitionStep(Launcher l, float t);

    void onLauncherTransitionEnd(Launcher l, boolean animated, boolean toWorkspace);
}
