/*
 * Base for the Robolectric tests. Before each test, it sets the system properties that
 * `EasyFacebookFragmentActivity` reads for the account and declined permissions, clears the page's
 * static views and starts a `GraphServer`. After each test, it drains the AsyncTask serial
 * executor and the main looper, cancels the page's timer and stops the server. The helpers start a
 * launcher, sign in through the login button, and poll a condition in real time while advancing
 * the main looper.
 */
package com.melbevo.facebook.launcher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.melbevo.facebook.launcher.extra_workspace.ExtraWorkSpace_New;
import com.menor.easyfacebookconnect.ui.EasyFacebookFragmentActivity;

import graph.GraphServer;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test against a fresh Graph API stand-in with the seeded account 1001 named for sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherTestCase {

    /**
     * The server for the current test. Subclasses seed posts into it and read its request log.
     */
    protected GraphServer graph;

    @Before
    public void startGraph() throws Exception {
        // The value is the account id and token separated by a colon. Tests later match
        // `access_token=token-1001` in requests. DECLINED is cleared so that only tests that set
        // it decline any permission.
        System.setProperty(EasyFacebookFragmentActivity.ACCOUNT, "1001:token-1001");
        System.clearProperty(EasyFacebookFragmentActivity.DECLINED);
        // The page keeps some views in statics; a test starts without an earlier test's feed
        ExtraWorkSpace_New.mWaitModeView = null;
        Launcher.bitmap_Profilepic = null;
        // The server starts only after the statics are reset, so no view left by an earlier test
        // sees it.
        graph = GraphServer.start();
    }

    @After
    public void stopGraph() throws InterruptedException {
        // The launcher's background work ends within its test, so none of it reaches the next
        for (int i = 0; i < 5; i++) {
            // Each round waits up to 30 s for a marker task on the serial executor, which runs
            // after every earlier task, then runs what those tasks posted to the main thread. Five
            // rounds cover tasks that queue further tasks.
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(30, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The page or its timer is null when a test never started a launcher or no timer was
        // created.
        if (Launcher.mExtraWorkSpace != null && Launcher.mExtraWorkSpace.timer != null) {
            Launcher.mExtraWorkSpace.timer.cancel();
        }
        graph.stop();
    }

    protected static Launcher startLauncher() {
        // `setup` drives the activity through create, start and resume, so its views and statics
        // exist on return.
        return Robolectric.buildActivity(Launcher.class).setup().get();
    }

    /**
     * Taps the login button of a new launcher and waits for the feed screen.
     */
    protected static Launcher signIn() {
        Launcher launcher = startLauncher();
        Launcher.mExtraWorkSpace.img_fb_login.performClick();
        // Waits until the user is logged in and there is one row view for every post in the feed
        // list.
        waitUntil("the feed screen", () -> Launcher.mExtraWorkSpace.isLogin()
                && ExtraWorkSpace_New.ln_ListFeed.getChildCount() == launcher.getFacebookFeeds().size());
        return launcher;
    }

    /**
     * Runs the main looper, as the device would, while background work goes on.
     */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is 30 s of real time, independent of the looper clock.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Advances the main looper 10 ms and runs what is due, then sleeps a real 10 ms so
            // background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static boolean shown(View view) {
        // A null view counts as not shown.
        return view != null && view.isShown();
    }
}
