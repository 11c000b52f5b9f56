package com.melbevo.facebook.launcher;

/**
 * An application shown in the all-apps drawer.
 */
class ApplicationInfo extends ItemInfo {
}
