/*
 * Tests liking from a post row's like area and from the status like area, checked against the like
 * counts and `isUser_Likes`. `tap` waits until the area is clickable, clicks it, then waits until
 * `graph` has logged the exact like or unlike request. `countRequests` counts logged requests
 * whose query asks for the comment and like summaries. The second test declines publish_actions
 * through the system property and expects only the parser's count fetches.
 */
package com.melbevo.facebook.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melbevo.facebook.launcher.extra_workspace.ExtraWorkSpace_New;
import com.menor.easyfacebookconnect.ui.EasyFacebookFragmentActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

/**
 * The like area of a post row and of the status like or unlike, following isUser_Likes.
 */
public class LikeTest extends LauncherTestCase {

    /**
     * The query fields that mark a request as a count fetch.
     */
    private static final String COUNT_FIELDS = "fields=comments.limit(1).summary(true),likes.limit(1).summary(true)";

    @Test
    public void tappingAPostsLikeAreaLikesItAndTappingAgainUnlikesIt() {
        Launcher launcher = signIn();
        int position = 1; // 1002_3005, liked by 1003 only
        assertEquals("1002_3005", launcher.getFacebookFeeds().get(position).getId());
        View row = ExtraWorkSpace_New.ln_ListFeed.getChildAt(position);
        TextView count = (TextView) row.findViewById(R.id.txt_noOfLike);
        // Lets the tasks queued during sign-in finish so that every count request has been sent
        // before counting.
        runQueuedTasks();
        // with publish_actions the rows fetch their counts again, the status too
        assertEquals(2 * launcher.getFacebookFeeds().size() + 1, countRequests());
        assertEquals("1", count.getText().toString());

        tap(row.findViewById(R.id.rel_like), "POST /1002_3005/likes");
        // The like raises the shown count from 1 to 2, and the unlike brings it back to 1.
        waitUntil("the like", () -> count.getText().toString().equals("2"));
        assertTrue(launcher.getFacebookFeeds().get(position).isUser_Likes());

        tap(row.findViewById(R.id.rel_like), "DELETE /1002_3005/likes");
        waitUntil("the unlike", () -> count.getText().toString().equals("1"));
        assertFalse(launcher.getFacebookFeeds().get(position).isUser_Likes());

        // The status: 5002, liked by 1002 and 1003
        TextView statusCount = Launcher.mExtraWorkSpace.txt_noOfLike_lf;
        // The status starts at two likes.
        assertEquals("2", statusCount.getText().toString());
        tap(Launcher.mExtraWorkSpace.rel_like_lf, "POST /5002/likes");
        waitUntil("the status like", () -> statusCount.getText().toString().equals("3"));
        // The status like is expected at /5002 but the unlike at /1001_5002, so both paths must
        // match exactly.
        tap(Launcher.mExtraWorkSpace.rel_like_lf, "DELETE /1001_5002/likes");
        waitUntil("the status unlike", () -> statusCount.getText().toString().equals("2"));
        assertFalse(launcher.getMyFacebookStatusFeed().isUser_Likes());
    }

    @Test
    public void withoutPublishActionsNoCountIsFetched() {
        System.setProperty(EasyFacebookFragmentActivity.DECLINED, "publish_actions");
        Launcher launcher = signIn();
        runQueuedTasks();
        // only the parser's one count request per post
        assertEquals(launcher.getFacebookFeeds().size(), countRequests());
    }

    /**
     * Taps the like area once it takes taps again and runs its animation, which sends the request.
     */
    private void tap(View likeArea, String request) {
        // The area stays unclickable until the previous tap's animation is done, so clicking
        // earlier would be lost.
        waitUntil("the like area to take taps", likeArea::isClickable);
        likeArea.performClick();
        // The logged request must include the token query exactly.
        waitUntil(request, () -> sent(request + "?access_token=token-1001"));
    }

    /**
     * Runs the AsyncTasks queued so far (they run one after another) and what they post back.
     */
    private static void runQueuedTasks() {
        AtomicBoolean done = new AtomicBoolean();
        // The serial executor runs tasks in order, so once this marker has run, every earlier task
        // is done. The idle then runs what they posted back.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitUntil("the queued tasks", done::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long countRequests() {
        // Takes a snapshot of the log before filtering, since the server may still be adding
        // requests.
        return new ArrayList<String>(graph.requests()).stream().filter(r -> r.contains(COUNT_FIELDS)).count();
    }

    private boolean sent(String request) {
        return new ArrayList<String>(graph.requests()).contains(request);
    }
}
