/*
 * Tests paging of the feed. Extra posts push the home feed past one page of 15. Scrolling to the
 * bottom appends the next page below the existing row views and shows the footer and the wait
 * view. Once there are no more pages, a toast shows instead. Offline, the bottom shows the
 * connection warning. The last test calls `ParseHomeData.Parse` directly to check that a page
 * without a next link clears the static `NextLink`.
 */
package com.melbevo.facebook.launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.melbevo.facebook.launcher.extra_workspace.ExtraWorkSpace_New;
import com.melbevo.facebook.launcher.gettersetter.HomeFeeds;
import com.melbevo.facebook.launcher.parser.ParseHomeData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Scroll the feed to its bottom. */
public class LoadMoreTest extends FeedTestCase {

    @Test
    public void theBottomAppendsTheOlderPostsThenTellsThereAreNoMore() throws Exception {
        // The 7 seeded posts plus 13 make 20: 15 on the first page and 5 on the second.
        addPosts(13); // 20 in the home feed: 15 on the first page
        Launcher launcher = signIn();
        assertEquals(15, rows());
        List<View> firstRows = new ArrayList<View>();
        for (int i = 0; i < 15; i++) {
            firstRows.add(ExtraWorkSpace_New.ln_ListFeed.getChildAt(i));
        }

        scrollToBottom();
        // Reaching the bottom moves the hotseat down.
        assertTrue(launcher.findViewById(R.id.hotseat).getTranslationY() > 0);
        waitUntil("the next page", () -> rows() == 20 && shown(footer()));
        assertTrue(shown(ExtraWorkSpace_New.mWaitModeView));
        for (int i = 0; i < 15; i++) {
            // The same View objects stay at the first 15 positions, so appending does not rebuild
            // earlier rows.
            assertSame(firstRows.get(i), ExtraWorkSpace_New.ln_ListFeed.getChildAt(i));
        }
        assertEquals("Great evening with Maria and Tom!", rowText(15));
        assertEquals("1002_3000", launcher.getFacebookFeeds().get(19).getId());
        // After 10 s of looper time the wait view has been hidden again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(shown(ExtraWorkSpace_New.mWaitModeView));

        scrollToBottom();
        // Another scroll finds no further page, so the toast shows while the rows stay at 20 and
        // the footer is hidden.
        waitUntil("the end of the feed", () -> toastShown(R.string.load_more_string));
        assertEquals(20, rows());
        assertFalse(shown(footer()));
    }

    @Test
    public void at45PostsNothingIsAskedAndTheToastShows() throws Exception {
        // 7 + 38 = 45 posts, three pages of 15. The loop scrolls twice, reaching 30 rows and then
        // 45.
        addPosts(38);
        signIn();
        for (int count = 30; count <= 45; count += 15) {
            int expected = count;
            scrollToBottom();
            waitUntil(expected + " rows", () -> rows() == expected && shown(footer()));
            // Lets delayed main-thread work from the page just loaded run before the next scroll.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        int asked = homeRequests();
        // AsyncTasks started from now on are held instead of run, so any load-more task can be run
        // later and its requests counted.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);

        scrollToBottom();

        // Checked with no waiting, so the toast must appear during the scroll itself.
        assertTrue(toastShown(R.string.load_more_string));
        assertFalse(shown(footer()));
        background.runAll(); // a load-more task, had one started
        // An unchanged count of home requests shows that no page was asked for.
        assertEquals(asked, homeRequests());
    }

    @Test
    public void offlineTheBottomShowsTheWarning() {
        signIn();
        goOffline();

        scrollToBottom();

        waitUntil("the warning", () -> toastShown(R.string.check_internet_warning));
        // Only the 7 seeded posts remain; nothing was appended.
        assertEquals(7, rows());
        assertFalse(shown(footer()));
    }

    @Test
    public void theLastPageWithoutANextLinkKeepsItsPostsAndEndsThePaging() throws Exception {
        Launcher launcher = signIn();
        // Sets the static as if an earlier page had given a next link, so the test can see `Parse`
        // clear it.
        ParseHomeData.NextLink = "https://graph.facebook.com/1001/home?offset=15";
        // The paging object has only a previous link.
        String last = "{\"data\": [" + post("1003_9101", "The oldest post.") + "],"
                + " \"paging\": {\"previous\": \"https://graph.facebook.com/1001/home?offset=0\"}}";

        List<HomeFeeds> posts = new ParseHomeData(launcher.getAccessToken(), launcher).Parse(last);
        assertEquals(1, posts.size());
        assertEquals("The oldest post.", posts.get(0).getMessage());
        assertEquals("", ParseHomeData.NextLink);
    }

    private void addPosts(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            // Ids are built by appending i to 1003_91, so i = 1 gives 1003_911 and i = 13 gives
            // 1003_9113.
            graph.addHomePost("1001", post("1003_91" + i, "Added post " + i + "."));
        }
    }

    private int homeRequests() {
        // Holds the log list's lock while streaming over it.
        synchronized (graph.requests()) {
            return (int) graph.requests().stream().filter(r -> r.contains("/home?")).count();
        }
    }
}
