/*
 * Signs in, opens the comment view from a feed row or from the status area, and checks the
 * comments arrive with their authors. It also checks that the close control or back removes the
 * view. The third test measures and lays out a comment view directly, without a sign-in.
 */
package com.melbevo.facebook.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melbevo.facebook.launcher.extra_workspace.ExtraWorkSpace_New;
import com.melbevo.facebook.launcher.extra_workspace.ourCommentLayout;

import org.junit.Test;

/**
 * The comment area of a post or of the status opens the comment view over the page.
 */
public class CommentTest extends LauncherTestCase {

    @Test
    public void aPostsCommentsShowWithTheirAuthorsAndTheViewClosesByItsControl() {
        Launcher launcher = signIn();
        // Pins row 0 to post 1003_3006, whose two comments are checked below.
        assertEquals("1003_3006", launcher.getFacebookFeeds().get(0).getId());
        ExtraWorkSpace_New.ln_ListFeed.getChildAt(0).findViewById(R.id.rel_comment).performClick();

        ListView list = comments(launcher, 2);
        assertEquals("Maria Lopez", text(list, 0, R.id.txt_comment_from_name));
        assertEquals("Beautiful colours!", text(list, 0, R.id.txt_comment_message));
        assertEquals("Daniel Weber", text(list, 1, R.id.txt_comment_from_name));
        assertEquals("Wish I was there.", text(list, 1, R.id.txt_comment_message));

        launcher.findViewById(R.id.img_close_comment).performClick();
        // Closing removes the list from the view hierarchy, so the lookup returns null.
        assertNull(launcher.findViewById(R.id.lst_comments));
    }

    @Test
    public void theStatusHasItsOwnCommentsAPostWithoutAnEmptyListAndBackCloses() {
        Launcher launcher = signIn();
        // The status area's comment control is reached through the launcher's static extra
        // workspace.
        Launcher.mExtraWorkSpace.rel_comment_lf.performClick();
        assertEquals("Lena Fischer", text(comments(launcher, 1), 0, R.id.txt_comment_from_name));
        launcher.onBackPressed();
        assertNull(launcher.findViewById(R.id.lst_comments));

        // Row 1 is post 1002_3005, which has no comments, so the list must arrive with an adapter
        // of zero rows.
        assertEquals("1002_3005", launcher.getFacebookFeeds().get(1).getId());
        ExtraWorkSpace_New.ln_ListFeed.getChildAt(1).findViewById(R.id.rel_comment).performClick();
        comments(launcher, 0);
        launcher.onBackPressed();
        assertNull(launcher.findViewById(R.id.lst_comments));
    }

    @Test
    public void theCommentViewFillsItsBoundsAlsoBelowAHeader() {
        // Built with true and measured at exactly 320x400. Laid out with its top at 80, the first
        // child must still start at 0 inside the view and take the full 400 height.
        ourCommentLayout view = new ourCommentLayout(startLauncher(), true);
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 80, 320, 480);
        View content = view.getChildAt(0);
        assertEquals(0, content.getTop());
        assertEquals(400, content.getHeight());
    }

    /**
     * The list of the comment view once its comments arrived and are laid out.
     */
    private static ListView comments(Launcher launcher, int count) {
        ListView list = (ListView) launcher.findViewById(R.id.lst_comments);
        // Waits for both the adapter and that many laid-out children, since rows exist only after
        // layout. With a count of 0, the adapter being set ends the wait.
        waitUntil("the comments", () -> list.getAdapter() != null && list.getChildCount() == count);
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }

    private static String text(ListView list, int row, int id) {
        // row is an index among the list's laid-out children, not an adapter position.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
