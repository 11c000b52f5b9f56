/*
 * Prints the launcher's visible view tree, then taps img_fb_login, waits for the feed screen and
 * prints the tree again. It asserts nothing, so its printed output is what gets read.
 */
package com.melbevo.facebook.launcher;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevo.facebook.launcher.extra_workspace.ExtraWorkSpace_New;

import org.junit.Test;

/**
 * The start example (see README): launches the launcher with the Graph API stand-in, prints what
 * the screen shows, taps the login button and prints the feed screen.
 */
public class StartLauncher extends LauncherTestCase {

    @Test
    public void start() {
        Launcher launcher = startLauncher();
        System.out.println("== Launcher started");
        print(launcher.getWindow().getDecorView(), "");

        Launcher.mExtraWorkSpace.img_fb_login.performClick();
        waitUntil("the feed screen", () -> Launcher.mExtraWorkSpace.isLogin()
                && ExtraWorkSpace_New.ln_ListFeed.getChildCount() == launcher.getFacebookFeeds().size());
        System.out.println("== After tapping img_fb_login");
        print(launcher.getWindow().getDecorView(), "");
    }

    /**
     * Walks the tree depth first, two spaces per level; an invisible or gone view is skipped along
     * with all its children.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        // Views with an id of 0 or below, such as View.NO_ID (-1), get no name.
        if (view.getId() > 0) {
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // an id made at run time
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become " / " so that each view stays on one printed line.
            line += " \"" + ((TextView) view).getText().toString().replace("\n", " / ") + "\"";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
