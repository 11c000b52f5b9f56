package com.melbevo.facebook.launcher;

/**
 * The shortcut and preload permissions keep the stock launcher prefix, while the settings ones use
 * this package's prefix. Each string must match the name declared in the manifest.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Allows an application to install a shortcut in Launcher.
         */
        public static final String INSTALL_SHORTCUT = "com.android.launcher.permission.INSTALL_SHORTCUT";
        /**
         * Allows an application to uninstall a shortcut in Launcher.
         */
        public static final String UNINSTALL_SHORTCUT = "com.android.launcher.permission.UNINSTALL_SHORTCUT";

        /**
         * Allows the final launcher application to read/write application information from
         * the settings
         */
        public static final String READ_SETTINGS = "com.melbevo.facebook.launcher.permission.READ_SETTINGS";
        public static final String WRITE_SETTINGS = "com.melbevo.facebook.launcher.permission.WRITE_SETTINGS";

        public static final String PRELOAD_WORKSPACE =
                "com.android.launcher.permission.PRELOAD_WORKSPACE";
    }
}
