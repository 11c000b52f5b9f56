/*
 * Drives SettingsActivity and checks what each option's Done button writes to the default
 * SharedPreferences. Option 1 saves the picked colour and the cropped wallpaper's path, and option
 * 2 saves the palette colour and the random flag. openSettings clicks the settings icon, checks
 * that the launcher started the screen for request 777 and builds the activity from that intent.
 * backToLauncher passes the result back by hand through receiveResult. Other tests cover logout,
 * which ends the session and clears the stored login flag, and Back, which closes one overlay at a
 * time.
 */
package com.melbevo.facebook.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.Session;
import com.melbevo.facebook.launcher.extra_workspace.SettingsActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen.
 */
public class SettingsTest extends LauncherTestCase {

    /**
     * The Done buttons are checked through this file, the app's default preferences, not the
     * launcher's private file that the logout test reads.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Taps the page's settings icon and starts what the launcher asked for (request 777). */
    static SettingsActivity openSettings(Launcher launcher) {
        // mExtraWorkSpace is static, so this clicks the icon on the page of the last launcher
        // created, which must be the one passed in.
        Launcher.mExtraWorkSpace.img_alias_settings.performClick();
        IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(777, started.requestCode);
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so its views exist before
        // tap looks them up.
        return Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
    }

    /** Back on the launcher: Android hands it the settings screen's result. */
    static void backToLauncher(Launcher launcher, SettingsActivity settings) {
        // settings.getIntent() is the intent started for request 777, which lets receiveResult
        // match it to that request; the code is always RESULT_CANCELED and the data null.
        shadowOf(launcher).receiveResult(settings.getIntent(), SettingsActivity.RESULT_CANCELED, null);
    }

    /**
     * The view is looked up again on every tap; an id missing from the current layout makes
     * findViewById return null and the click throw.
     */
    static void tap(SettingsActivity settings, int id) {
        settings.findViewById(id).performClick();
    }

    @Test
    public void option1DoneSavesThePickedColourAndTheCropTarget() throws Exception {
        SettingsActivity settings = openSettings(signIn());
        tap(settings, R.id.ln_First);
        tap(settings, R.id.ln_IAmDone);
        // Done with nothing chosen only shows the toast and writes no From key.
        assertEquals("Please select any one option", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("From"));

        // The colour dialog opens on the code's 0x00000A (hue 240); a touch at its square's top
        // right corner gives full saturation and value, #0000FF
        tap(settings, R.id.ln_ChooseColor);
        // Runs the work waiting on the main looper, so the dialog is showing before
        // getLatestDialog reads it.
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        long t = SystemClock.uptimeMillis();
        // obtain takes down time, event time, action, x, y and meta state; only ACTION_DOWN is
        // sent, with no ACTION_UP.
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        // The wallpaper pick, then the crop into a new CROP_ file
        tap(settings, R.id.ln_PickWallpaper);
        IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        shadowOf(settings).receiveResult(pick.intent, SettingsActivity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("content://media/external/images/media/7", crop.getDataString());
        // EXTRA_OUTPUT holds the Uri that the crop writes to; its path becomes a File to check
        // that the app has already created it.
        File target = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(target.exists() && target.getName().startsWith("CROP_"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "aliashome"), target.getParentFile());
        // The device's crop activity writes the cropped image into the target
        Files.write(target.toPath(), new byte[] {1});

        tap(settings, R.id.ln_IAmDone);
        // Done stores the mode, the colour as #RRGGBB and the crop file's path, then hides the
        // option 1 panel.
        assertEquals("Option1", prefs().getString("From", null));
        assertEquals("#0000FF", prefs().getString("PickMe_selectedColor", null));
        assertEquals(target.getPath(), prefs().getString("PickMe_selectedImagePath", null));
        assertFalse(shown(settings.findViewById(R.id.layout_main_option_pickme)));
    }

    @Test
    public void anotherPickKeepsTheSavedWallpaperAndACropBackedOutOfSavesNoImage() throws Exception {
        // A wallpaper saved earlier: its path is already in the preferences, with From set to
        // Option1.
        File saved = new File(Environment.getExternalStorageDirectory(), "aliashome/CROP_1.jpg");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[] {1});
        prefs().edit().putString("From", "Option1").putString("PickMe_selectedImagePath", saved.getPath()).commit();
        SettingsActivity settings = openSettings(signIn());
        tap(settings, R.id.ln_First);

        tap(settings, R.id.ln_PickWallpaper);
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                SettingsActivity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // A new pick must not delete the saved crop, which stays the wallpaper until Done saves
        // another.
        assertTrue(saved.exists());

        // Back from the crop screen without a crop, Done has nothing to save
        tap(settings, R.id.ln_IAmDone);
        assertEquals("Please select any one option", ShadowToast.getTextOfLatestToast());
        assertEquals(saved.getPath(), prefs().getString("PickMe_selectedImagePath", null));
    }

    @Test
    public void option2DoneSavesThePaletteColourAndTheRandomBox() {
        // Built straight from its class, with no launcher or sign-in behind it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings, R.id.ln_Second);
        tap(settings, R.id.ln_SelectColorIAmDone);
        assertEquals("Please select any one option", ShadowToast.getTextOfLatestToast());

        // Opens the palette and picks its third colour, saved as color3; the box is then ticked
        // and confirmed before option 2's Done.
        tap(settings, R.id.txt_choose_our_color);
        tap(settings, R.id.Color_textView3);
        tap(settings, R.id.CHK_Color);
        tap(settings, R.id.ln_randomIamDone);
        tap(settings, R.id.ln_SelectColorIAmDone);

        assertEquals("Option2", prefs().getString("From", null));
        assertEquals("color3", prefs().getString("SelectedColor", null));
        assertTrue(prefs().getBoolean("RandomColorStatus", false));
        // Option 2 also sets the option 1 colour key to "default".
        assertEquals("default", prefs().getString("PickMe_selectedColor", null));
        assertFalse(shown(settings.findViewById(R.id.layout_main_option)));
    }

    @Test
    public void logOutClosesTheSessionAndTheLauncherShowsTheLoginViewAgain() {
        Launcher launcher = signIn();
        SettingsActivity settings = openSettings(launcher);
        tap(settings, R.id.ln_LogOut);

        assertNull(Session.getActiveSession());
        assertTrue(settings.isFinishing());
        // getBoolean defaults to true here, so the assert fails both when the flag is true and
        // when the key is missing.
        assertFalse(launcher.getSharedPreferences(LauncherApplication.getSharedPreferencesKey(),
                Context.MODE_PRIVATE).getBoolean("launcher.facebook.login", true));
        backToLauncher(launcher, settings);
        assertTrue(shown(Launcher.mExtraWorkSpace.img_fb_login));
        assertFalse(Launcher.mExtraWorkSpace.isLogin());

        // Created again in the same process (a rotation), it shows the login view once more
        startLauncher();
        assertTrue(shown(Launcher.mExtraWorkSpace.img_fb_login));
    }

    @Test
    public void backClosesOneOverlayAtATimeThenTheScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View option2 = settings.findViewById(R.id.layout_main_option);
        View palette = settings.findViewById(R.id.layout_main_option_colorpicker);
        tap(settings, R.id.ln_Second);
        tap(settings, R.id.txt_choose_our_color);

        // Back hides the topmost overlay first: the palette, then option 2's panel; only with no
        // panel open does it finish the activity.
        settings.onBackPressed();
        assertFalse(shown(palette));
        assertTrue(shown(option2));
        settings.onBackPressed();
        assertFalse(shown(option2));
        tap(settings, R.id.ln_First);
        settings.onBackPressed();
        assertFalse(shown(settings.findViewById(R.id.layout_main_option_pickme)));
        tap(settings, R.id.ln_Third);
        settings.onBackPressed();
        assertFalse(shown(settings.findViewById(R.id.layout_main_option_chooseme)));
        assertFalse(settings.isFinishing());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }
}
