/*
 * Each start writes "WallpaperService" under the "From" preference. It then asks the launcher's
 * static extra workspace, if it exists and is signed in, to reload its layout preferences, and
 * stops at once.
 */
package com.melbevo.facebook.launcher.extra_workspace;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.melbevo.facebook.launcher.Launcher;

/**
 * Started by the random-colour alarm: the page takes a new random palette colour.
 */
public class WallapaperChangeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // commit() writes synchronously, so the "From" value is stored before the refresh below
        // runs.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("From", "WallpaperService").commit();
        if (Launcher.mExtraWorkSpace != null && Launcher.mExtraWorkSpace.isLogin()) {
            Launcher.mExtraWorkSpace.RefreshLayoutPreference();
        }
        // START_NOT_STICKY keeps the system from restarting the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
