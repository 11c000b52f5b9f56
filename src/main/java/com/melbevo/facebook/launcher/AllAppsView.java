package com.melbevo.facebook.launcher;

import java.util.ArrayList;

/**
 * Contract for the all-apps drawer; observers of its zoom level register through Watcher.
 */
public interface AllAppsView {
    public static interface Watcher {
        public void zoomed(float zoom);
    }

    /**
     * Called once with the launcher and drag controller the drawer reports to.
     */
    void setup(Launcher launcher, DragController dragController);

    void zoom(float zoom, boolean paramBoolean);

    boolean isVisible();

    boolean isAnimating();


    void setApps(ArrayList<ApplicationInfo> apps);

    void addApps(ArrayList<ApplicationInfo> apps);

    void removeApps(ArrayList<ApplicationInfo> apps);

    /**
     * A list is provided that is the diff of two app lists.
     */
    void updateApps(ArrayList<ApplicationInfo> apps);

    /**
     * Reset the AllAppsView to its initial state (scroll position, etc.).
     */
    void reset();

    /**
     * Dump all associated state.
     */
    void dumpState();

    /**
     * Let this view know that it's being used to pick something, e.g. a gadget.
     * The drawer should process an itemLongPressed immediately because there's
     * no workspace to drop the data.
     */
    void surrender();
}
