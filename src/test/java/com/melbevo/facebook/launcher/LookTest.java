/*
 * Tests how looks chosen in the settings screen are applied to the feed page. `chooseLook` opens
 * settings through `SettingsTest`, writes the preference keys and goes back; the page then shows
 * the look. Option1 sets an overlay colour, the wallpaper below and a blurred copy above, and the
 * refresh icon restores the default. Option3 with a missing file falls back to the default image.
 * Option2 with random on schedules a repeating alarm whose service sets a palette colour, and a
 * restarted launcher cancels that alarm when another look is chosen.
 */
package com.melbevo.facebook.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.melbevo.facebook.launcher.extra_workspace.ExtraWorkSpace_New;
import com.melbevo.facebook.launcher.extra_workspace.SettingsActivity;
import com.melbevo.facebook.launcher.extra_workspace.WallapaperChangeService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * The look chosen in the settings screen, applied to the feed page.
 */
public class LookTest extends LauncherTestCase {

    /**
     * Gives each test its own folder for the wallpaper file.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Saves a look as the settings screen does, then goes back to the launcher. */
    private static void chooseLook(Launcher launcher, String from, String colour, String image,
            boolean random) {
        // The settings screen is opened first and the values are written while it is open, so
        // going back is what makes the launcher apply them.
        SettingsActivity settings = SettingsTest.openSettings(launcher);
        // `commit` writes synchronously, so the values are stored before returning to the
        // launcher.
        SettingsTest.prefs().edit().putString("From", from).putString("PickMe_selectedColor", colour)
                .putString("PickMe_selectedImagePath", image).putBoolean("RandomColorStatus", random)
                .commit();
        SettingsTest.backToLauncher(launcher, settings);
    }

    private static Bitmap bitmapOf(ImageView view) {
        // Assumes the view holds a BitmapDrawable. Any other drawable throws, which fails the
        // test.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static int overlayColour() {
        // The overlay colour is read from the view's ColorDrawable background.
        return ((ColorDrawable) Launcher.mExtraWorkSpace.img_semitransperant.getBackground()).getColor();
    }

    @Test
    public void option1ShowsColourWallpaperAndBlurUntilTheRefreshIconRestoresTheDefault()
            throws Exception {
        Launcher launcher = signIn();
        ExtraWorkSpace_New page = Launcher.mExtraWorkSpace;
        // A copy keeps the default pixels for comparison even if the page later replaces or
        // recycles its bitmap.
        Bitmap defaultImage = bitmapOf(page.img_Below).copy(Bitmap.Config.ARGB_8888, false);
        Bitmap wall = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 40; y++) {
                // 10 px stripes: x from 0 to 9 red, 10 to 19 blue, and so on, six stripes across.
                // A blur must change the pixels at their edges.
                wall.setPixel(x, y, (x / 10) % 2 == 0 ? Color.RED : Color.BLUE);
            }
        }
        File file = tmp.newFile("wall.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded wallpaper can match `wall` pixel for pixel.
            wall.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        chooseLook(launcher, "Option1", "#336699", file.getPath(), false);
        assertTrue(shown(page.img_semitransperant));
        // The expected colour is #336699 with an alpha byte of 0xCC.
        assertEquals(0xCC336699, overlayColour());
        assertTrue(bitmapOf(page.img_Below).sameAs(wall));
        Bitmap blurred = bitmapOf(page.img_Above);
        assertEquals(60, blurred.getWidth());
        assertEquals(40, blurred.getHeight());
        // The blurred copy keeps the wallpaper's 60 x 40 size but not its pixels.
        assertFalse(blurred.sameAs(wall));

        SettingsActivity settings = SettingsTest.openSettings(launcher);
        settings.findViewById(R.id.img_refresh).performClick();
        assertEquals("ChangeToDefault", SettingsTest.prefs().getString("From", null));
        SettingsTest.backToLauncher(launcher, settings);
        assertFalse(shown(page.img_semitransperant));
        assertTrue(bitmapOf(page.img_Below).sameAs(defaultImage));
        assertTrue(bitmapOf(page.img_Above).sameAs(defaultImage));
        // The top image is fully transparent, so only the one below is seen.
        assertEquals(0, page.img_Above.getImageAlpha());
    }

    @Test
    public void option3WithAWallpaperFileThatIsGoneShowsTheDefaultImage() {
        Launcher launcher = signIn();
        ExtraWorkSpace_New page = Launcher.mExtraWorkSpace;
        Bitmap defaultImage = bitmapOf(page.img_Below).copy(Bitmap.Config.ARGB_8888, false);

        // The path points to a file that was never created.
        chooseLook(launcher, "Option3", "default", new File(tmp.getRoot(), "gone.png").getPath(), false);
        for (ImageView view : new ImageView[] {page.img_Above, page.img_Below}) {
            // Both views still hold a live bitmap equal to the default image.
            assertFalse(bitmapOf(view).isRecycled());
            assertTrue(bitmapOf(view).sameAs(defaultImage));
        }
    }

    @Test
    public void option2RandomSetsTheSixHourAlarmWhoseServiceShowsAPaletteColour() {
        Launcher launcher = signIn();
        chooseLook(launcher, "Option2", "default", "default", true);

        ScheduledAlarm alarm = shadowOf(launcher.getSystemService(AlarmManager.class))
                .getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm repeats every 6 hours.
        assertEquals(AlarmManager.INTERVAL_HOUR * 6, alarm.getIntervalMs());
        Intent start = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(WallapaperChangeService.class.getName(), start.getComponent().getClassName());

        // Starts the service with the alarm's saved intent, as the alarm firing would.
        Robolectric.buildService(WallapaperChangeService.class, start).create().startCommand(0, 1);
        assertEquals("WallpaperService", SettingsTest.prefs().getString("From", null));
        assertTrue(shown(Launcher.mExtraWorkSpace.img_semitransperant));
        List<Integer> palette = new ArrayList<>();
        // The palette is the resources color1 to color10, looked up by name.
        for (int i = 1; i <= 10; i++) {
            palette.add(launcher.getColor(launcher.getResources().getIdentifier("color" + i, "color",
                    launcher.getPackageName())));
        }
        assertTrue(palette.contains(overlayColour()));

        // Started again (a new process), the page cancels the alarm that the system still holds
        // when another look is chosen
        Launcher restarted = startLauncher();
        waitUntil("the feed screen", () -> Launcher.mExtraWorkSpace.isLogin()
                && ExtraWorkSpace_New.ln_ListFeed.getChildCount() == restarted.getFacebookFeeds().size());
        AlarmManager alarms = restarted.getSystemService(AlarmManager.class);
        // The same PendingIntent is registered again on the new manager, as the system would still
        // hold it.
        alarms.setRepeating(AlarmManager.RTC_WAKEUP, 0, AlarmManager.INTERVAL_HOUR * 6, alarm.operation);
        chooseLook(restarted, "Option1", "#336699", "default", false);
        // Choosing Option1 must leave no alarm scheduled.
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }
}
