/*
 * Helpers for the feed tests. `post` builds the JSON of a home-feed post to seed into `graph`.
 * `pullDown` and `scrollToBottom` drive the feed's scroll view. `setNetwork` switches the shadow
 * ConnectivityManager's active network. The rest read rows, the footer and toasts back. The
 * readers go through the statics `ExtraWorkSpace_New.ln_ListFeed` and `MyScrollView.list`, so they
 * only work once a launcher has built its feed page, as `signIn` does.
 */
package com.melbevo.facebook.launcher;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevo.facebook.launcher.extra_workspace.ExtraWorkSpace_New;
import com.melbevo.facebook.launcher.extra_workspace.MyScrollView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Gestures and views of the feed screen's pull to refresh and load more.
 */
public abstract class FeedTestCase extends LauncherTestCase {

    /** A post of user 1003 to put into 1001's home feed with graph.addHomePost. */
    protected static JSONObject post(String id, String message) throws Exception {
        // Both timestamps are fixed and equal, so every post built here carries the same creation
        // and update time whatever its id.
        return new JSONObject().put("id", id).put("message", message).put("type", "status")
                .put("from", new JSONObject().put("id", "1003").put("name", "Tom Becker"))
                .put("created_time", "2014-05-02T08:00:00+0000")
                .put("updated_time", "2014-05-02T08:00:00+0000");
    }

    /** A finger drags the feed down by 200 px from its top. */
    protected static void pullDown(Launcher launcher) {
        View feed = launcher.findViewById(R.id.scrollFeed);
        // All four events share the down time `t` and step their event time by 50 ms. Y runs 20 to
        // 120 to 220 at a steady x of 100, which is the 200 px drag.
        long t = SystemClock.uptimeMillis();
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 120, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 220, 0));
        // UP lands where the last MOVE ended, so releasing the finger adds no movement of its own.
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 220, 0));
    }

    /** Lays the feed out and scrolls it to its bottom. */
    protected static void scrollToBottom() {
        // Queued main-looper work, such as layout, runs first so that the content child has its
        // real height when it is read.
        shadowOf(getMainLooper()).idle();
        // Scrolls by the full height of the first child, the feed content, to reach the bottom of
        // the list.
        MyScrollView.list.scrollTo(0, MyScrollView.list.getChildAt(0).getHeight());
    }

    protected static void goOffline() {
        // A null active network is how the shadow manager reports no connection.
        setNetwork(null);
    }

    /** Sets the active network (null: offline) and returns the one it replaces. */
    protected static NetworkInfo setNetwork(NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The current network is read before it is replaced so the caller can restore it later.
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(network);
        return before;
    }

    protected static int rows() {
        return ExtraWorkSpace_New.ln_ListFeed.getChildCount();
    }

    protected static String rowText(int row) {
        return ((TextView) ExtraWorkSpace_New.ln_ListFeed.getChildAt(row)
                .findViewById(R.id.txt_myfeed_discription)).getText().toString();
    }

    /** The "Loading more…" footer below the rows. */
    protected static View footer() {
        ViewGroup content = (ViewGroup) MyScrollView.list.getChildAt(0);
        // The footer is the content's last child, so rows appended above it keep it last.
        return content.getChildAt(content.getChildCount() - 1);
    }

    protected static boolean toastShown(int text) {
        // When no toast has been shown, the latest text is null and never equals the string, so
        // the result is false.
        return RuntimeEnvironment.getApplication().getString(text)
                .equals(ShadowToast.getTextOfLatestToast());
    }
}
