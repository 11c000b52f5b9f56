// Stand-in for the HockeySDK's CrashManager: there is no crash-report service here, so
// registering looks for nothing and sends nothing.
package net.hockeyapp.android;

import android.content.Context;

public class CrashManager {

    private CrashManager() {
    }

    /**
     * Empty body, unlike HockeySDK, which looks for saved crash reports and sends them.
     */
    public static void register(Context context, String appIdentifier, CrashManagerListener listener) {
    }
}
