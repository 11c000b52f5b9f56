/*
 * Checks that back pressed during a pull-to-refresh cancels it. The refresh's background work is
 * held on a paused executor until after back. Once released, the feed must show the same seven
 * rows, and the cancel flag must be cleared.
 */
package com.melbevo.facebook.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melbevo.facebook.launcher.extra_workspace.MyScrollView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Back pressed while a load runs. */
public class CancelLoadTest extends FeedTestCase {

    @Test
    public void backDuringARefreshLeavesTheFeedAsItWas() throws Exception {
        Launcher launcher = signIn();
        // Snapshot of the row texts taken before the new post exists, to compare after the
        // cancelled refresh.
        List<String> before = new ArrayList<String>();
        for (int i = 0; i < rows(); i++) {
            before.add(rowText(i));
        }
        // A new post now waits on the fake server, so a refresh that was not cancelled would
        // change the rows.
        graph.addHomePost("1001", post("1003_9001", "Fresh bread from the bakery."));
        MyScrollView feed = (MyScrollView) launcher.findViewById(R.id.scrollFeed);
        // The refresh task waits until back has been pressed
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);

        pullDown(launcher);
        launcher.onBackPressed();

        assertTrue(Launcher.mIsAsyncRefreshDataCanceled);
        // Restores the default executor before releasing the held work, so tasks started later run
        // normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        background.runAll();
        // Both conditions are needed because the row count is already 7 before the refresh ends.
        waitUntil("the refresh to end", () -> !feed.isRefreshing() && rows() == 7);
        List<String> after = new ArrayList<String>();
        for (int i = 0; i < rows(); i++) {
            after.add(rowText(i));
        }
        assertEquals(before, after);
        assertEquals(7, launcher.getFacebookFeeds().size());
        // The flag must be cleared again once the cancelled refresh has finished.
        assertFalse(Launcher.mIsAsyncRefreshDataCanceled);
    }
}
