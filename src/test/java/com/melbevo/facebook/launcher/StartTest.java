/*
 * Checks a signed-out start: the hotseat exists, and the extra workspace page shows with
 * img_fb_login visible and its progress layout invisible. The button is checked both through the
 * static page field and by id in the launcher's window.
 */
package com.melbevo.facebook.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class StartTest extends LauncherTestCase {

    @Test
    public void signedOutStartShowsTheLoginViewBesideTheHotseat() {
        Launcher launcher = startLauncher();

        assertNotNull(launcher.findViewById(R.id.hotseat));
        assertTrue(Launcher.mExtraWorkSpace.isShown());
        assertEquals(View.VISIBLE, Launcher.mExtraWorkSpace.img_fb_login.getVisibility());
        assertTrue(shown(launcher.findViewById(R.id.img_fb_login)));
        assertEquals(View.INVISIBLE, Launcher.mExtraWorkSpace.layout_login_progress.getVisibility());
    }
}
