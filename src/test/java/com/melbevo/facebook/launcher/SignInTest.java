/*
 * Covers signing in from img_fb_login on the extra workspace page. While the sign-in runs, the
 * button hides, a progress tile animates and a timer sets the label to texts from
 * LoadingViews_login_progress. On success the seven feed rows show and the login flag and user id
 * are stored. On failure (no account, token refused on /me, network lost after /1001/home) the
 * button must come back with no progress shown. The account comes from the
 * EasyFacebookFragmentActivity.ACCOUNT system property, with values such as 1001:token-1001, so a
 * test sets or clears it before a click.
 */
package com.melbevo.facebook.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.melbevo.facebook.launcher.extra_workspace.ExtraWorkSpace_New;
import com.menor.easyfacebookconnect.ui.EasyFacebookFragmentActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign in from the button and the first load.
 */
public class SignInTest extends LauncherTestCase {

    @Test
    public void tapWhileSigningInAnimatesTheTileAndCyclesTheTextThenShowsTheFeed() throws Exception {
        Launcher launcher = startLauncher();
        ExtraWorkSpace_New page = Launcher.mExtraWorkSpace;
        final List<String> texts = new ArrayList<String>();
        // Records, in order, every text the loading label is given, for comparison with
        // LoadingViews_login_progress.
        page.txt_loading_login_progress.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });

        page.img_fb_login.performClick();
        assertEquals(View.INVISIBLE, page.img_fb_login.getVisibility());
        assertTrue(shown(page.layout_login_progress));
        assertTrue(page.progress_db_view_login_progress.isAnimating());
        // The main looper is held, so the sign-in waits while the timer ticks at 0, 1.5 and 3 s
        Thread.sleep(3200);
        // The main looper then runs 100 ms of its clock, so updates waiting there reach the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> seen = new ArrayList<String>(texts);
        // Two or three texts are accepted, as the tick at 3 s may or may not have landed by then.
        assertTrue("texts " + seen, seen.size() >= 2 && seen.size() <= 3);
        // The texts must be the first entries of LoadingViews_login_progress, in order: with 3
        // seen, entries 0 to 2.
        assertEquals(Arrays.asList(page.LoadingViews_login_progress).subList(0, seen.size()), seen);
        // A positive offset shows that the tile's animation has moved.
        assertTrue(page.progress_db_view_login_progress.getOffset() > 0);

        waitUntil("the feed screen", () -> page.isLogin()
                && ExtraWorkSpace_New.ln_ListFeed.getChildCount() == launcher.getFacebookFeeds().size());
        assertEquals(7, ExtraWorkSpace_New.ln_ListFeed.getChildCount());
        assertNull(page.timer);
        assertFalse(page.progress_db_view_login_progress.isAnimating());
        SharedPreferences prefs = launcher.getSharedPreferences(
                LauncherApplication.getSharedPreferencesKey(), Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("launcher.facebook.login", false));
        assertEquals("1001", prefs.getString("launcher.facebook.userid", null));
    }

    @Test
    public void offlineTapShowsTheToastAndKeepsTheButton() {
        Launcher launcher = startLauncher();
        // With no active network the click must show the warning and send nothing to graph, as the
        // last assert checks.
        shadowOf((ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        Launcher.mExtraWorkSpace.img_fb_login.performClick();
        // Two seconds of looper time let the toast and any delayed work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(launcher.getString(R.string.check_internet_warning), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(Launcher.mExtraWorkSpace.img_fb_login));
        assertEquals(View.INVISIBLE, Launcher.mExtraWorkSpace.layout_login_progress.getVisibility());
        assertTrue(graph.requests().isEmpty());
    }

    @Test
    public void failedSignInUnreadableUserOrUnreadableStatusBringsTheButtonBack() throws Exception {
        startLauncher();
        ExtraWorkSpace_New page = Launcher.mExtraWorkSpace;

        // No signed-in account
        System.clearProperty(EasyFacebookFragmentActivity.ACCOUNT);
        page.img_fb_login.performClick();
        waitUntil("the button", () -> shown(page.img_fb_login));
        assertEquals(View.INVISIBLE, page.layout_login_progress.getVisibility());
        assertFalse(page.progress_db_view_login_progress.isAnimating());
        assertNull(page.timer);
        assertTrue(graph.requests().isEmpty());

        // Signed in, but the Graph API refuses the token when /me is read
        System.setProperty(EasyFacebookFragmentActivity.ACCOUNT, "1001:token-unknown");
        page.img_fb_login.performClick();
        waitUntil("the button", () -> shown(page.img_fb_login));
        assertEquals(1, graph.requests().size());
        assertEquals(View.INVISIBLE, page.layout_login_progress.getVisibility());
        assertFalse(page.isLogin());

        // The home feed is read, then the network goes before the status is read
        System.setProperty(EasyFacebookFragmentActivity.ACCOUNT, "1001:token-1001");
        page.img_fb_login.performClick();
        // Waits until the home feed request is logged; the status read comes after it.
        waitUntil("the feed request", () -> graph.requests().toString().contains("/1001/home"));
        CountDownLatch feedRead = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown runs only once
        // every task queued ahead of it, such as the feed read, has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(feedRead::countDown);
        // await's result is ignored: after 30 s the test goes on anyway.
        feedRead.await(30, TimeUnit.SECONDS);
        // Stopping graph here makes the status read, the next step, fail.
        graph.stop();
        waitUntil("the button", () -> shown(page.img_fb_login));
        assertEquals(View.INVISIBLE, page.layout_login_progress.getVisibility());
        assertFalse(page.isLogin());
    }

    @Test
    public void aUserWithNoStatusSignsInToTheFeedScreen() {
        // User 1003 has no status, and the feed then holds one row.
        System.setProperty(EasyFacebookFragmentActivity.ACCOUNT, "1003:token-1003");
        signIn();
        assertEquals(1, ExtraWorkSpace_New.ln_ListFeed.getChildCount());
    }

    @Test
    public void aSignedInRestartShowsTheLoginViewThenLoadsTheFeedByItself() {
        // Takes the tutorial intent that the sign-in started off the queue, so the last assert
        // sees only what the restart starts.
        shadowOf(signIn()).getNextStartedActivity();

        // A new Launcher with the login stored shows the progress layout instead of the button and
        // loads the feed without a click.
        Launcher restarted = startLauncher();
        ExtraWorkSpace_New page = Launcher.mExtraWorkSpace;
        assertFalse(page.isLogin());
        assertTrue(shown(page.layout_login_progress));
        assertEquals(View.INVISIBLE, page.img_fb_login.getVisibility());

        waitUntil("the feed screen", () -> page.isLogin()
                && ExtraWorkSpace_New.ln_ListFeed.getChildCount() == restarted.getFacebookFeeds().size());
        assertEquals(7, ExtraWorkSpace_New.ln_ListFeed.getChildCount());
        assertTrue(shown(ExtraWorkSpace_New.ln_ListFeed));
        // Only a sign-in from the button opens the tutorial
        assertNull(shadowOf(restarted).getNextStartedActivity());
    }
}
