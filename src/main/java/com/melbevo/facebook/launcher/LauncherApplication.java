/*
 * Sets up the image loader singleton with default settings when the process starts, before any
 * screen calls ImageLoader.getInstance(), and fixes the name of the preferences file that Launcher
 * uses for the signed-in flag and user id.
 */
package com.melbevo.facebook.launcher;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Starts the image loader that every screen of the launcher uses.
 */
public class LauncherApplication extends Application {

    /**
     * Name of the preferences that hold the signed-in state.
     */
    public static String getSharedPreferencesKey() {
        return "com.melbevo.facebook.launcher.prefs";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
