/*
 * Checks the feed's pull-to-refresh after signIn has loaded seven rows. A post added to graph for
 * user 1001 after that load must appear as the new top row once the pull ends. An offline pull
 * only raises the internet warning and keeps the rows, and a later pull made online still
 * refreshes.
 */
package com.melbevo.facebook.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.NetworkInfo;

import com.melbevo.facebook.launcher.extra_workspace.MyScrollView;

import org.junit.Test;

/** Pull the feed down at its top. */
public class PullToRefreshTest extends FeedTestCase {

    @Test
    public void pullingDownShowsAPostAddedSinceTheLoad() throws Exception {
        Launcher launcher = signIn();
        assertEquals(7, rows());
        // The post is added after the first load, so an eighth row can only come from the refresh.
        graph.addHomePost("1001", post("1003_9001", "Fresh bread from the bakery."));
        MyScrollView feed = (MyScrollView) launcher.findViewById(R.id.scrollFeed);

        pullDown(launcher);
        assertTrue(feed.isRefreshing());

        // Both conditions are waited on, since the spinner stopping and the eighth row are
        // separate signs that the refresh ended.
        waitUntil("the rebuilt feed", () -> !feed.isRefreshing() && rows() == 8);
        assertEquals("Fresh bread from the bakery.", rowText(0));
        assertEquals("1003_9001", launcher.getFacebookFeeds().get(0).getId());
    }

    @Test
    public void offlinePullShowsTheWarningAndKeepsTheFeedThenAPullOnlineRefreshes() throws Exception {
        Launcher launcher = signIn();
        // The value setNetwork returns here is passed back to it later to bring the connection
        // back for the second pull.
        NetworkInfo online = setNetwork(null);

        pullDown(launcher);

        waitUntil("the warning", () -> toastShown(R.string.check_internet_warning));
        assertEquals(7, rows());
        // The offline pull must leave this static flag false, and the online pull below must then
        // still reach eight rows.
        assertFalse(Launcher.mIsAsyncRefreshDataCanceled);

        setNetwork(online);
        graph.addHomePost("1001", post("1003_9001", "Fresh bread from the bakery."));
        pullDown(launcher);
        waitUntil("the rebuilt feed", () -> rows() == 8);
    }
}
