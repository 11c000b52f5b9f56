/*
 * Tests `GetDetail` on the launcher's page. With no provider registered, no
 * `com.AppShortcut.CUSTOM_INTENT` broadcast is sent. With a provider registered under the expected
 * authority and read permission, one broadcast goes out per favourite row, in cursor order.
 * Broadcasts are collected by the shadow application and filtered by that action, and each
 * intent's extras are compared against the row it came from. `Favorites` answers every query with
 * the same two rows.
 */
package com.melbevo.facebook.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * GetDetail broadcasts each favourite of the provider another launcher guards with
 * READ_SETTINGS.
 */
public class GetDetailTest extends LauncherTestCase {

    /**
     * A small byte array that the shortcut intent must carry back byte for byte in its `icon`
     * extra.
     */
    private static final byte[] ICON = {1, 2, 3};

    /** Another launcher's favourites: a shortcut and a widget (no title, no intent, no icon). */
    public static class Favorites extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The column order must match the value order in each `addRow` below. The uri,
            // projection, selection, args and sort order are ignored, so any query sees both rows.
            MatrixCursor cursor = new MatrixCursor(new String[] {"title", "intent", "container",
                    "screen", "cellX", "cellY", "spanX", "spanY", "icon", "appWidgetId"});
            // Screen, cellX and cellY are 2, 1 and 3, all different, so an extra read from the
            // wrong column would fail an assertion.
            cursor.addRow(new Object[] {"Clock", "#Intent;component=com.clock/.Main;end", -100L, 2, 1, 3, 1, 1, ICON, -1});
            // Title, intent and icon are null here. The test expects the broadcast to show
            // `Widget` for both title and intent.
            cursor.addRow(new Object[] {null, null, -100L, 0, 0, 0, 4, 2, null, 42});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The write and type methods do nothing; only `query` is exercised.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void withNoSuchProviderNothingIsBroadcast() {
        startLauncher();
        Launcher.mExtraWorkSpace.GetDetail();
        // Only intents with this action are counted, so other broadcasts the launcher sends at
        // start do not affect the test.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.AppShortcut.CUSTOM_INTENT".equals(i.getAction())).count());
    }

    @Test
    public void eachFavouriteIsBroadcastWithItsExtras() {
        ProviderInfo provider = new ProviderInfo();
        // The provider is created with this info, and the package that owns it is installed below.
        // A package manager lookup then finds the provider together with its read permission.
        provider.authority = "com.android.launcher2.settings";
        provider.packageName = "com.android.launcher2";
        provider.name = Favorites.class.getName();
        provider.readPermission = "com.android.launcher.permission.READ_SETTINGS";
        Robolectric.buildContentProvider(Favorites.class).create(provider);
        PackageInfo launcher2 = new PackageInfo();
        launcher2.packageName = provider.packageName;
        launcher2.providers = new ProviderInfo[] {provider};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(launcher2);

        startLauncher();
        Launcher.mExtraWorkSpace.GetDetail();

        // Other broadcasts are dropped so that index 0 and index 1 are the two favourites in row
        // order.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.AppShortcut.CUSTOM_INTENT".equals(i.getAction())).collect(Collectors.toList());
        // One intent per cursor row: index 0 is the shortcut, index 1 the widget.
        assertEquals(2, sent.size());
        Intent shortcut = sent.get(0);
        assertEquals("Clock", shortcut.getStringExtra("title"));
        assertEquals("#Intent;component=com.clock/.Main;end", shortcut.getStringExtra("intent"));
        // Each expected value differs from the default passed to the getter. For example,
        // `appWidgetId` -1 against a default of 0 proves the extra is actually present.
        assertEquals(-100L, shortcut.getLongExtra("container", 0));
        assertEquals(2, shortcut.getIntExtra("screen", 0));
        assertEquals(1, shortcut.getIntExtra("cellX", 0));
        assertEquals(3, shortcut.getIntExtra("cellY", 0));
        assertEquals(1, shortcut.getIntExtra("spanX", 0));
        assertEquals(1, shortcut.getIntExtra("spanY", 0));
        assertEquals(-1, shortcut.getIntExtra("appWidgetId", 0));
        // Every favourite's broadcast also carries `From` set to `BACKGROUND`.
        assertEquals("BACKGROUND", shortcut.getStringExtra("From"));
        assertArrayEquals(ICON, shortcut.getByteArrayExtra("icon"));
        Intent widget = sent.get(1);
        // The widget row's null title and intent come through as `Widget`.
        assertEquals("Widget", widget.getStringExtra("title"));
        assertEquals("Widget", widget.getStringExtra("intent"));
        assertEquals(4, widget.getIntExtra("spanX", 0));
        assertEquals(42, widget.getIntExtra("appWidgetId", 0));
    }
}
