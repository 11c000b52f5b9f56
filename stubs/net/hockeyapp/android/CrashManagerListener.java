// Stand-in for the HockeySDK's CrashManagerListener: the callback the app overrides. The
// stand-in CrashManager never finds crashes, so it is never called.
package net.hockeyapp.android;

public abstract class CrashManagerListener {

    /**
     * Whether found crash reports should be sent.
     */
    public Boolean onCrashesFound() {
        return false;
    }
}
