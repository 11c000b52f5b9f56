// Stand-in for the HockeySDK's UpdateManager: there is no update service here, so registering
// checks nothing.
package net.hockeyapp.android;

import android.app.Activity;

public class UpdateManager {

    private UpdateManager() {
    }

    /**
     * Empty body, unlike HockeySDK, which checks its server for a newer build.
     */
    public static void register(Activity activity, String appIdentifier) {
    }
}
